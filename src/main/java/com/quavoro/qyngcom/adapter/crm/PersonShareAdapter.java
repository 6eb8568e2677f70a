/*
 * Shows a list of SalesModel entries, one row per salesperson with their name and a share-time
 * line, recycling rows through a ViewHolder stored as the view's tag.
 */
package com.quavoro.qyngcom.adapter.crm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.crm.SalesModel;

import java.util.List;

public class PersonShareAdapter extends BaseAdapter {
    private Context context;
    private List<SalesModel> salesModels;

    public PersonShareAdapter(Context context, List<SalesModel> salesModels) {
        this.context = context;
        this.salesModels = salesModels;
    }

    @Override
    public int getCount() {
        return salesModels.size();
    }

    @Override
    public SalesModel getItem(int position) {
        return salesModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder holder;
        // Inflates only when no recycled view is given; a reused view brings its ViewHolder back
        // through getTag, so the lookups run once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_customer_person, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SalesModel salesModel = salesModels.get(position);
        holder.tvPersonName.setText(salesModel.getSalerName());
        // The label 共享时间： is put in front of the share time string, which is shown exactly as the
        // model holds it, with no date formatting here.
        holder.tvPersonShareDate.setText("共享时间："+salesModel.getShareTime());
        return convertView;
    }

    /**
     * Holds the two text views found once when a row is inflated.
     */
    static class ViewHolder {
        private TextView tvPersonName;
        private TextView tvPersonShareDate;

        public ViewHolder(View rootView) {
            tvPersonName = (TextView) rootView.findViewById(R.id.tv_person_name);
            tvPersonShareDate = (TextView) rootView.findViewById(R.id.tv_person_share_date);
        }
    }
}
