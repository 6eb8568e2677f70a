/*
 * Shows the customer's contacts in rows inflated from adapter_customer_contact. Each row's
 * ViewHolder is created once at inflation and stored in the tag. Later binds of a recycled row
 * fetch the holder and overwrite name, mobile, position and the director mark. Changes to the
 * caller's list appear after notifyDataSetChanged.
 */
package com.quavoro.qyngcom.adapter.crm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.crm.ContactModel;

import java.util.List;

/**
 * Binds the customer's contacts from the caller's list, which is stored without copying. A
 * contact with IsDirector 1 is marked as the main contact.
 */
public class ContactAdapter extends BaseAdapter {
    private Context context;
    private List<ContactModel> contactModels;

    public ContactAdapter(Context context, List<ContactModel> contactModels) {
        this.context = context;
        this.contactModels = contactModels;
    }

    @Override
    public int getCount() {
        // The list must not be null; its size is read on every call.
        return contactModels.size();
    }

    @Override
    public ContactModel getItem(int position) {
        return contactModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow slots, not contacts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row builds a holder; a recycled row must already carry one in its tag, or
        // the cast below fails.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_customer_contact, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactModel model = contactModels.get(position);
        holder.tvContactName.setText(model.getContactName());
        holder.tvContactMobile.setText(model.getContactMobile());
        holder.tvContactPosition.setText(model.getPosition());
        // Only IsDirector 1 shows the mark. GONE is set for every other value, because a recycled
        // row may still show the previous contact's mark.
        holder.tvContactDirector.setVisibility(model.getIsDirector() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Holds the four text views of one row, found once in the constructor so that binds skip the
     * lookups.
     */
    static class ViewHolder {
        private TextView tvContactName;
        private TextView tvContactMobile;
        private TextView tvContactPosition;
        private TextView tvContactDirector;

        ViewHolder(View view) {
            tvContactName = view.findViewById(R.id.tv_contact_name);
            tvContactMobile = view.findViewById(R.id.tv_contact_mobile);
            tvContactPosition = view.findViewById(R.id.tv_contact_position);
            tvContactDirector = view.findViewById(R.id.tv_contact_director);
        }
    }
}
