/*
 * Adapts a day's deal detail rows to a ListView, binding one recycled row per order with buyer
 * name, mobile, payment time, price and ticket count.
 */
package com.quavoro.qyngcom.ui.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.coupon.model.CouponBillDealInfoModel;

import java.util.List;

/**
 * @desc 团购券销售对账当日详情列表适配器
 */
public class CouponDealDetailAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes the owning activity makes to its list show up after
     * notifyDataSetChanged.
     */
    List<CouponBillDealInfoModel> couponBillDealInfoModels = null;
    private Context context;

    public CouponDealDetailAdapter(Context context, List<CouponBillDealInfoModel> couponBillDealInfoModels) {
        this.context = context;
        this.couponBillDealInfoModels = couponBillDealInfoModels;
    }

    @Override
    public int getCount() {
        return couponBillDealInfoModels.size();
    }

    @Override
    public Object getItem(int position) {
        return couponBillDealInfoModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; callers must identify rows by position, as the activity's click
        // handler does.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CouponBillDealInfoModel couponBillDealInfoModel = couponBillDealInfoModels.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        CouponDealDetailAdapter.Panel panel;
        // A new row is inflated and its Panel stored as the view's tag, while a recycled row
        // reuses the Panel from its tag, so the view lookups run once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_coupon_bill_deal_info, null);
            panel = new CouponDealDetailAdapter.Panel(convertView);
            convertView.setTag(panel);
        } else {
            panel = (CouponDealDetailAdapter.Panel) convertView.getTag();
        }
        // Name, mobile and payment time get fixed Chinese label prefixes; below, the amount gets a
        // yuan-sign prefix and the count a 张 suffix.
        panel.tvCouponBillDealInfoBuyer.setText("会员姓名：" + couponBillDealInfoModel.getBuyerName());
        panel.tvCouponBillDealInfoPhone.setText("手机号码：" + couponBillDealInfoModel.getBuyerMobile());
        panel.tvCouponBillDealInfoDate.setText("支付时间：" + couponBillDealInfoModel.getCreateTime());
        panel.tvCouponBillDealInfoAmount.setText("¥" + couponBillDealInfoModel.getPrice());
        panel.tvCouponBillDealInfoNum.setText(couponBillDealInfoModel.getNum() + "张");
        return convertView;
    }

    /**
     * View holder that caches the five TextViews of item_coupon_bill_deal_info, so each bind only
     * sets text.
     */
    public class Panel extends BasePanel {
        private TextView tvCouponBillDealInfoBuyer;
        private TextView tvCouponBillDealInfoPhone;
        private TextView tvCouponBillDealInfoDate;
        private TextView tvCouponBillDealInfoAmount;
        private TextView tvCouponBillDealInfoNum;
        public Panel(View view) {
            super(view);
            tvCouponBillDealInfoBuyer = (TextView) view.findViewById(R.id.tv_coupon_bill_deal_info_buyer);
            tvCouponBillDealInfoPhone = (TextView) view.findViewById(R.id.tv_coupon_bill_deal_info_phone);
            tvCouponBillDealInfoDate = (TextView) view.findViewById(R.id.tv_coupon_bill_deal_info_date);
            tvCouponBillDealInfoAmount = (TextView) view.findViewById(R.id.tv_coupon_bill_deal_info_amount);
            tvCouponBillDealInfoNum = (TextView) view.findViewById(R.id.tv_coupon_bill_deal_info_num);
        }
    }
}
