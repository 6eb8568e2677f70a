/*
 * Lists CustomerModel search results as cards from adapter_customer_search. Each card shows the
 * responsible salesperson, the channel type in its own colour, the company, the address and the
 * contact. toggleCheck and isCheck keep selection in checkMap keyed by customer id, so a selection
 * follows a customer rather than a row position. getView reads isCheck to style the card and the
 * model's stop flag to show a status label. It resets both on every bind because rows are
 * recycled.
 */
package com.quavoro.qyngcom.adapter.crm;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.crm.CustomerStatusEnum;
import com.quavoro.qyngcom.utils.DisplayUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerSearchAdapter extends BaseAdapter {
    private Context                   context;
    private List<CustomerModel>       customerModels;
    /**
     * Holds only checked ids; toggleCheck removes an entry instead of storing false.
     */
    private Map<Integer, Boolean>     checkMap = new HashMap<>();

    public CustomerSearchAdapter(Context context, List<CustomerModel> customerModels) {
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

    public void addCheck(int position) {
        checkMap.put(position, true);
    }

    /**
     * Example: tapping a row with customer id 42 twice first adds 42 and then removes it, so
     * isCheck returns false again.
     */
    public void toggleCheck(int position) {
        int customerId = getItem(position).getCustomerId();

        if (checkMap.containsKey(customerId)) {
            checkMap.remove(customerId);
        } else {
            checkMap.put(customerId, true);
        }
    }

    /**
     * An id that is absent counts as unchecked; otherwise the stored Boolean is unboxed and
     * returned.
     */
    public boolean isCheck(int position) {
        int customerId = getItem(position).getCustomerId();

        if (checkMap.containsKey(customerId)) {
            return checkMap.get(customerId);
        } else {
            return false;
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerModel model = customerModels.get(position);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        Panel panel;
        // A Panel is created once per inflated card and then taken back from the tag when the row
        // is recycled.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_customer_search, null);
            panel = new Panel(convertView);
            convertView.setTag(panel);
        } else {
            panel = (Panel) convertView.getTag();
        }
        panel.tvPersonLiable.setText(model.getSalerName());
        panel.tvCustomerType.setText(model.getChannelType());
        // Color.parseColor throws IllegalArgumentException for text it cannot read, so
        // getChannelTypeColor must return a colour string such as #RRGGBB.
        panel.tvCustomerType.setTextColor(Color.parseColor(model.getChannelTypeColor()));
        panel.tvCustomerCompany.setText(model.getCustomerName());
        panel.tvCustomerAddress.setText(model.getCustomerAddress());
        panel.tvCustomerContactPerson.setText(model.getContactName());
        panel.tvCustomerContactPhone.setText(model.getContactMobile());

        // Both branches set visibility, card colour and padding, because a recycled card still
        // carries the previous customer's styling. Selected cards use tv_main_red and a padding of
        // DisplayUtil.dip2px(context, 1) on all sides; other cards go back to white with no
        // padding.
        if (isCheck(position)) {
            panel.imgCustomerSelected.setVisibility(View.VISIBLE);
            panel.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.tv_main_red));
            int padding = DisplayUtil.dip2px(context, 1);
            panel.cardView.setContentPadding(padding, padding, padding, padding);
        } else {
            panel.imgCustomerSelected.setVisibility(View.GONE);
            panel.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            panel.cardView.setContentPadding(0, 0, 0, 0);
        }

        // The status label is shown only when the stop flag equals the code of
        // CustomerStatusEnum's 停用 constant.
        if (model.getStopFlag() == CustomerStatusEnum.停用.code) {
            panel.tvCustomerStatus.setVisibility(View.VISIBLE);
        } else {
            panel.tvCustomerStatus.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Keeps the card and its text and image views, looked up once in the constructor.
     */
    public static class Panel extends BasePanel {
        private CardView    cardView;
        private TextView tvPersonLiable;
        private TextView               tvCustomerType;
        private TextView               tvCustomerCompany;
        private TextView               tvCustomerAddress;
        private TextView               tvCustomerContactPerson;
        private TextView               tvCustomerContactPhone;
        private ImageView imgCustomerSelected;
        private TextView tvCustomerStatus;

        public Panel(View convertView) {
            super(convertView);
            cardView = convertView.findViewById(R.id.card);
            tvPersonLiable = convertView.findViewById(R.id.tv_person_liable);
            tvCustomerType = convertView.findViewById(R.id.tv_customer_type);
            tvCustomerCompany = convertView.findViewById(R.id.tv_customer_company);
            tvCustomerAddress = convertView.findViewById(R.id.tv_customer_address);
            tvCustomerContactPerson = convertView.findViewById(R.id.tv_customer_contact_person);
            tvCustomerContactPhone = convertView.findViewById(R.id.tv_customer_contact_phone);
            imgCustomerSelected = convertView.findViewById(R.id.img_customer_selected);
            tvCustomerStatus = convertView.findViewById(R.id.tv_customer_status);
        }

    }
}
