/*
 * Shows customer search results, each row giving the responsible salesperson, the channel type in
 * its own colour, the company name, address and contact. Rows are recycled with a Panel cached as
 * the view's tag. Every field is rewritten on each bind, so nothing from a view's previous row
 * stays visible.
 */
package com.quavoro.qyngcom.adapter.crm;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.crm.CustomerModel;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    private Context context;
    private List<CustomerModel> customerModels;

    public SearchResultAdapter(Context context, List<CustomerModel> customerModels) {
        this.context = context;
        this.customerModels = customerModels;
    }

    @Override
    public int getCount() {
        return customerModels.size();
    }

    @Override
    public CustomerModel getItem(int position) {
        return customerModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The model is read before the view is prepared; the position must lie inside the list, or
        // the list's get throws.
        CustomerModel customerModel = customerModels.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        Panel panel;
        if (convertView == null) {
            // Inflated only when there is no view to recycle; the new Panel is stored as the tag
            // so later binds of this view skip the lookups.
            convertView = inflater.inflate(R.layout.adapter_customer_search_result, null);
            panel = new Panel(convertView);
            convertView.setTag(panel);
        } else {
            panel = (Panel) convertView.getTag();
        }
        panel.tvPersonLiable.setText(customerModel.getSalerName());
        panel.tvCustomerType.setText(customerModel.getChannelType());
        // Color.parseColor throws IllegalArgumentException when the channel colour string is not a
        // form it accepts, such as #RRGGBB or a named colour.
        panel.tvCustomerType.setTextColor(Color.parseColor(customerModel.getChannelTypeColor()));
        panel.tvCustomerCompany.setText(customerModel.getCustomerName());
        panel.tvCustomerAddress.setText(customerModel.getCustomerAddress());
        panel.tvCustomerContactPerson.setText(customerModel.getContactName());
        panel.tvCustomerContactPhone.setText(customerModel.getContactMobile());
        return convertView;
    }

    /**
     * Holds the six text views, found once when a row is inflated; the root view is also passed to
     * the BasePanel constructor.
     */
    public static class Panel extends BasePanel {
        private TextView tvPersonLiable;
        private TextView tvCustomerType;
        private TextView tvCustomerCompany;
        private TextView tvCustomerAddress;
        private TextView tvCustomerContactPerson;
        private TextView tvCustomerContactPhone;

        public Panel(View rootView) {
            super(rootView);
            tvPersonLiable = (TextView) rootView.findViewById(R.id.tv_person_liable);
            tvCustomerType = (TextView) rootView.findViewById(R.id.tv_customer_type);
            tvCustomerCompany = (TextView) rootView.findViewById(R.id.tv_customer_company);
            tvCustomerAddress = (TextView) rootView.findViewById(R.id.tv_customer_address);
            tvCustomerContactPerson = (TextView) rootView.findViewById(R.id.tv_customer_contact_person);
            tvCustomerContactPhone = (TextView) rootView.findViewById(R.id.tv_customer_contact_phone);
        }
    }
}
