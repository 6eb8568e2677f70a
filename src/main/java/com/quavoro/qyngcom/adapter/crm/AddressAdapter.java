/*
 * Feeds a list of AddressModel entries into an adapter-backed list, one row per entry from the
 * adapter_customer_address layout. getView reuses recycled rows through a ViewHolder kept in the
 * view tag. It then fills in the name, phone, address and a type label whose text colour comes
 * from the model.
 */
package com.quavoro.qyngcom.adapter.crm;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.crm.AddressModel;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so getCount and getView see later changes to the caller's list once the
     * list view is told the data changed.
     */
    private List<AddressModel> addressModels;

    public AddressAdapter(Context context, List<AddressModel> addressModels) {
        this.context = context;
        this.addressModels = addressModels;
    }

    @Override
    public int getCount() {
        return addressModels.size();
    }

    @Override
    public AddressModel getItem(int position) {
        return addressModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ViewHolder mHolder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder is attached as the tag. Otherwise the stored holder is reused and findViewById is
        // not run again.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_customer_address, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        AddressModel model = addressModels.get(position);

        mHolder.tvAddressPerson.setText(model.getName());
        mHolder.tvAddressTel.setText(model.getTel());
        mHolder.tvAddress.setText(model.getAddress());

        mHolder.tvAddressType.setText(model.getDefaultText());
        String defaultTextColor = model.getDefaultTextColor();

        // TextUtils.isEmpty covers both null and "", so either one falls back to the fixed default
        // colour instead of reaching Color.parseColor.
        if (TextUtils.isEmpty(defaultTextColor)) {
            defaultTextColor = "#13C100";
        }
        // Any non-empty value must still be in a form Color.parseColor accepts, such as #RRGGBB,
        // or it throws IllegalArgumentException.
        mHolder.tvAddressType.setTextColor(Color.parseColor(defaultTextColor));

        return convertView;
    }

    /**
     * Caches the four TextViews of one row so they are looked up only once per inflation.
     */
    static class ViewHolder {
        private TextView tvAddressPerson;
        private TextView tvAddressTel;
        private TextView tvAddressType;
        private TextView tvAddress;

        public ViewHolder(View view) {
            tvAddressPerson = view.findViewById(R.id.tv_address_person);
            tvAddressTel = view.findViewById(R.id.tv_address_tel);
            tvAddressType = view.findViewById(R.id.tv_address_type);
            tvAddress = view.findViewById(R.id.tv_address);
        }
    }
}
