/*
 * Binds a flat list of coupon bill state records to rows that show price, name, code, bind time
 * and activation time. A freshly inflated row stores a Panel in its tag holding its five
 * TextViews. Recycled rows skip the findViewById lookups and only rebind the text and the price
 * size.
 */
package com.quavoro.qyngcom.ui.coupon.usercoupon;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.coupon.model.CouponBillStateModel;

import java.util.List;

public class CouponDealAdapter extends BaseAdapter {

    List<CouponBillStateModel> list = null;
    private Context context;

    public CouponDealAdapter(Context context, List<CouponBillStateModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CouponBillStateModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponBillStateModel couponBillStateModel = list.get(position);
        Panel panel = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_coupon_bill_deal, null, false);
            // The Panel is created once per inflated row and kept as the tag. Reused rows cast the
            // tag back, so every convertView arriving here must have been inflated by this method.
            panel = new Panel(convertView);
            convertView.setTag(panel);
        } else {
            panel = (Panel) convertView.getTag();
        }
        String price = couponBillStateModel.getPrice();
        //判断金额大小
        if (price != null && price.length() >= 4) {
            panel.tvCouponPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        } else {
            panel.tvCouponPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        }
        panel.tvCouponPrice.setText(price);
        panel.tvDealCouponName.setText(couponBillStateModel.getName());
        panel.tvDealCouponCode.setText(couponBillStateModel.getCode());
        // Both times are shown exactly as the model returns them, with only the label prefix
        // added.
        panel.tvDealCouponBindDate.setText("绑定时间：" + couponBillStateModel.getBind_Time());
        panel.tvDealCouponActiveDate.setText("激活时间：" + couponBillStateModel.getActive_Time());

        return convertView;
    }

    /**
     * View holder for one deal row: the root view goes to BasePanel, and the TextViews are
     * resolved from it once in the constructor.
     */
    public class Panel extends BasePanel {

        private TextView tvCouponPrice;
        private TextView tvDealCouponName;
        private TextView tvDealCouponCode;
        private TextView tvDealCouponBindDate;
        private TextView tvDealCouponActiveDate;

        public Panel(View view) {
            super(view);
            tvCouponPrice = (TextView) view.findViewById(R.id.tv_coupon_price);
            tvDealCouponName = (TextView) view.findViewById(R.id.tv_deal_coupon_name);
            tvDealCouponCode = (TextView) view.findViewById(R.id.tv_deal_coupon_code);
            tvDealCouponBindDate = (TextView) view.findViewById(R.id.tv_deal_coupon_bind_date);
            tvDealCouponActiveDate = (TextView) view.findViewById(R.id.tv_deal_coupon_active_date);
        }
    }
}
