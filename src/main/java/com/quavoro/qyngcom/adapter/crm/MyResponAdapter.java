/*
 * Binds a list of CustomerModel rows into recycled card views, showing each customer's channel,
 * name, address and contact, and keeps a per-customer selection in checkMap. toggleCheck and
 * isCheck turn the row into its customer id, so a selection stays with the customer rather than
 * the row index. getView asks isCheck on every bind to draw either the selected or the plain card.
 * The type given at construction decides whether the exception-state icon can appear at all: only
 * type 0 shows it.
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
import com.quavoro.qyngcom.bean.crm.CustomerInfoStatusEnum;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.crm.CustomerStatusEnum;
import com.quavoro.qyngcom.utils.DisplayUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我负责的客户列表
 */

public class MyResponAdapter extends BaseAdapter {

    private Context context;
    private List<CustomerModel> customerModels;
    /**
     * Selection state: a key present with true counts as checked; toggleCheck removes the key
     * instead of storing false, so a missing key and false both read as unchecked.
     */
    private Map<Integer, Boolean> checkMap = new HashMap<>();
    /**
     * Mode flag read only in getView; 0 enables the exception-state icon, and any other value
     * keeps it hidden for every row.
     */
    private int type;

    public MyResponAdapter(Context context, List<CustomerModel> customerModels, int type) {
        this.context = context;
        this.customerModels = customerModels;
        this.type = type;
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

    /**
     * 添加
     *
     * @param position
     */
    public void addCheck(int position) {
        checkMap.put(position, true);
    }

    /**
     * 切换
     *
     * @param position
     */
    public void toggleCheck(int position) {
        // Resolves the row to its customer id first so the same key is used as in isCheck;
        // toggling the same customer twice restores the unchecked state, e.g. id 42 is added on
        // the first call and removed on the second.
        CustomerModel customerModel = getItem(position);
        int customerId = customerModel.getCustomerId();
        if (checkMap.containsKey(customerId)) {
            checkMap.remove(customerId);
        } else {
            checkMap.put(customerId, true);
        }
    }

    /**
     * 是否选中
     *
     * @param position
     * @return
     */
    public boolean isCheck(int position) {
        CustomerModel customerModel = getItem(position);
        int customerId = customerModel.getCustomerId();
        if (checkMap.containsKey(customerId)) {
            // Unboxes the stored Boolean; the methods here only ever write true, so any key found
            // reads as checked.
            return checkMap.get(customerId);
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerModel customerModel = customerModels.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        Panel panel;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // Panel cached as the tag; otherwise the cached Panel spares repeating the findViewById
        // lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_customer_my_respon, null);
            panel = new Panel(convertView);
            convertView.setTag(panel);
        } else {
            panel = (Panel) convertView.getTag();
        }
        panel.tvCustomerType.setText(customerModel.getChannelType());
        // Color.parseColor throws IllegalArgumentException when the channel colour string is not a
        // form it accepts, such as #RRGGBB or a named colour.
        panel.tvCustomerType.setTextColor(Color.parseColor(customerModel.getChannelTypeColor()));
        panel.tvCustomerCompany.setText(customerModel.getCustomerName());
        panel.tvCustomerAddress.setText(customerModel.getCustomerAddress());
        panel.tvCustomerContactPerson.setText(customerModel.getContactName());
        panel.tvCustomerContactPhone.setText(customerModel.getContactMobile());
        // Each branch sets the icon, background and padding explicitly because a recycled view may
        // still show the other state from the row it held before.
        if (isCheck(position)) {
            panel.imgCustomerSelected.setVisibility(View.VISIBLE);
            panel.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.tv_main_red));
            // A 1dp content padding leaves a thin band of the red card background around the
            // content, marking the card as selected; the plain branch resets it to 0.
            int padding = DisplayUtil.dip2px(context, 1);
            panel.cardView.setContentPadding(padding, padding, padding, padding);
        } else {
            panel.imgCustomerSelected.setVisibility(View.GONE);
            panel.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            panel.cardView.setContentPadding(0, 0, 0, 0);
        }
        // The status label is shown only when the stop flag equals the 停用 code; the else branch
        // hides it again so a recycled view does not keep it.
        if (customerModel.getStopFlag() == CustomerStatusEnum.停用.code) {
            panel.tvCustomerStatus.setVisibility(View.VISIBLE);
        }else {
            panel.tvCustomerStatus.setVisibility(View.GONE);
        }

        // With type 0 the normal code hides the icon, the warning code shows ic_custom_warn and
        // any other code shows the problem icon; e.g. a warning state shows the warn icon under
        // type 0, while under type 1 the icon is hidden whatever the state.
        if (type == 0){
            if (customerModel.getExceptionState() == CustomerInfoStatusEnum.正常.code){
                panel.ivCustomerInfoState.setVisibility(View.GONE);
            }else{
                panel.ivCustomerInfoState.setVisibility(View.VISIBLE);
                if ((customerModel.getExceptionState() == CustomerInfoStatusEnum.警告.code)){
                    panel.ivCustomerInfoState.setImageResource(R.drawable.ic_custom_warn);
                }else {
                    panel.ivCustomerInfoState.setImageResource(R.drawable.ic_baseline_report_problem_24);
                }
            }
        } else {
            panel.ivCustomerInfoState.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views, looked up once per inflated row and reused on every later bind
     * of that view.
     */
    public static class Panel extends BasePanel {
        private CardView cardView;
        private TextView tvCustomerType;
        private TextView tvCustomerCompany;
        private TextView tvCustomerAddress;
        private TextView tvCustomerContactPerson;
        private TextView tvCustomerContactPhone;
        private ImageView imgCustomerSelected;
        private TextView tvCustomerStatus;
        private ImageView ivCustomerInfoState;

        public Panel(View rootView) {
            super(rootView);
            cardView = (CardView) rootView.findViewById(R.id.card);
            tvCustomerType = (TextView) rootView.findViewById(R.id.tv_customer_type);
            tvCustomerCompany = (TextView) rootView.findViewById(R.id.tv_customer_company);
            tvCustomerAddress = (TextView) rootView.findViewById(R.id.tv_customer_address);
            tvCustomerContactPerson = (TextView) rootView.findViewById(R.id.tv_customer_contact_person);
            tvCustomerContactPhone = (TextView) rootView.findViewById(R.id.tv_customer_contact_phone);
            imgCustomerSelected = (ImageView) rootView.findViewById(R.id.img_customer_selected);
            tvCustomerStatus = (TextView) rootView.findViewById(R.id.tv_customer_status);
            ivCustomerInfoState = (ImageView) rootView.findViewById(R.id.iv_customer_info_state);
        }
    }
}
