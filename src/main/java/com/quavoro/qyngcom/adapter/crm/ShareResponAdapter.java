/*
 * Binds a list of CustomerModel records to card rows for sharing customers, and tracks which
 * customers the user has selected. getView fills a recycled Panel from the model at each position,
 * then styles the card from isCheck, which reads checkMap. toggleCheck flips an entry in that same
 * map, keyed by customer id, so a caller toggles and then refreshes the list to see the new look.
 * The type given at construction decides whether the exception-state icon may appear at all.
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

public class ShareResponAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds only true values, because toggleCheck removes a key rather than storing false, so the
     * presence of a key means selected. toggleCheck and isCheck use customer ids as keys, so a
     * selection stays with the customer rather than with a row index.
     */
    private Map<Integer, Boolean> checkMap = new HashMap<>();
    private List<CustomerModel> customerModels;

    /**
     * Zero enables the exception-state icon in getView; any other value keeps it hidden.
     */
    private int type;

    public ShareResponAdapter(Context context, List<CustomerModel> customerModels, int type) {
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
        // Every row reports id 0, so row ids cannot tell rows apart.
        return 0;
    }

    public void addCheck(int position) {
        checkMap.put(position, true);
    }

    /**
     * Two calls on the same row cancel out. For example, with customer id 42, the first call puts
     * 42 -> true and the second removes 42.
     */
    public void toggleCheck(int position) {
        int key = getItem(position).getCustomerId();
        if (checkMap.containsKey(key)) {
            checkMap.remove(key);
        } else {
            checkMap.put(key, true);
        }
    }

    /**
     * Looks up the customer id through getItem, so a position outside the list throws just as
     * getItem does. A missing key counts as unselected.
     */
    public boolean isCheck(int position) {
        int key = getItem(position).getCustomerId();
        if (checkMap.containsKey(key)) {
            return checkMap.get(key);
        } else {
            return false;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerModel customerModel = customerModels.get(position);
        Panel panel = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // A row is inflated and its Panel stored as the tag only once, and recycled rows reuse
        // that Panel, so findViewById runs only at inflation.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_customer_share, null);
            panel = new Panel(convertView);
            convertView.setTag(panel);
        } else {
            panel = (Panel) convertView.getTag();
        }
        panel.tvPersonLiable.setText(customerModel.getSalerName());
        panel.tvShareDate.setText(customerModel.getShareTime());
        panel.tvCustomerType.setText(customerModel.getChannelType());
        // Color.parseColor throws IllegalArgumentException when the channel color string is not a
        // format it accepts, such as #RRGGBB.
        panel.tvCustomerType.setTextColor(Color.parseColor(customerModel.getChannelTypeColor()));
        panel.tvCustomerCompany.setText(customerModel.getCustomerName());
        panel.tvCustomerAddress.setText(customerModel.getCustomerAddress());
        panel.tvCustomerContactPerson.setText(customerModel.getContactName());
        panel.tvCustomerContactPhone.setText(customerModel.getContactMobile());

        // Both branches set the icon visibility, card background and padding, because a recycled
        // view may still carry the other state's styling.
        if (isCheck(position)) {
            panel.imgCustomerSelected.setVisibility(View.VISIBLE);
            panel.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.tv_main_red));
            // Converts 1dp to pixels for the selected card's content padding; the unselected
            // branch resets it to zero.
            int padding = DisplayUtil.dip2px(context, 1);
            panel.cardView.setContentPadding(padding, padding, padding, padding);
        } else {
            panel.imgCustomerSelected.setVisibility(View.GONE);
            panel.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            panel.cardView.setContentPadding(0, 0, 0, 0);
        }

        if (customerModel.getStopFlag() == CustomerStatusEnum.停用.code) {
            panel.tvCustomerStatus.setVisibility(View.VISIBLE);
        } else {
            panel.tvCustomerStatus.setVisibility(View.GONE);
        }

        // The icon is set in both branches for the same recycling reason. When type is not 0, it
        // is hidden whatever the exception state is.
        if (type == 0) {
            // 异常状态：0 不显示图标，2 显示警告图标，其余显示问题图标
            int customerInfoState = customerModel.getExceptionState();
            if (customerInfoState == CustomerInfoStatusEnum.正常.code) {
                panel.ivCustomerInfoState.setVisibility(View.GONE);
            } else {
                panel.ivCustomerInfoState.setVisibility(View.VISIBLE);
                if (customerInfoState == CustomerInfoStatusEnum.警告.code) {
                    panel.ivCustomerInfoState.setImageResource(R.drawable.ic_custom_warn);
                } else {
                    panel.ivCustomerInfoState.setImageResource(R.drawable.ic_baseline_report_problem_24);
                }
            }
        } else {
            panel.ivCustomerInfoState.setVisibility(View.GONE);
        }

        return convertView;

    }

    /**
     * Caches a row's child views once per inflated layout. The fields are private, but getView can
     * read them because Panel is nested in the adapter.
     */
    public static class Panel extends BasePanel {
        private TextView tvPersonLiable;
        private TextView tvShareDate;
        private TextView tvCustomerType;
        private TextView tvCustomerCompany;
        private TextView tvCustomerAddress;
        private TextView tvCustomerContactPerson;
        private TextView tvCustomerContactPhone;
        private ImageView imgCustomerSelected;
        private CardView cardView;
        private TextView tvCustomerStatus;
        private ImageView ivCustomerInfoState;

        public Panel(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.card);
            tvPersonLiable = (TextView) view.findViewById(R.id.tv_person_liable);
            tvShareDate = (TextView) view.findViewById(R.id.tv_share_date);
            tvCustomerType = (TextView) view.findViewById(R.id.tv_customer_type);
            tvCustomerCompany = (TextView) view.findViewById(R.id.tv_customer_company);
            tvCustomerAddress = (TextView) view.findViewById(R.id.tv_customer_address);
            tvCustomerContactPerson = (TextView) view.findViewById(R.id.tv_customer_contact_person);
            tvCustomerContactPhone = (TextView) view.findViewById(R.id.tv_customer_contact_phone);
            imgCustomerSelected = (ImageView) view.findViewById(R.id.img_customer_selected);
            tvCustomerStatus = (TextView) view.findViewById(R.id.tv_customer_status);
            ivCustomerInfoState = (ImageView) view.findViewById(R.id.iv_customer_info_state);
        }
    }
}
