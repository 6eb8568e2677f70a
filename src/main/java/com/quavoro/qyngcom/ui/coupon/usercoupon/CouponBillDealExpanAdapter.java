/*
 * Expandable list of coupon sale bills: each group is a CouponBillDealModel showing date, coupons
 * sold, order count and amount, and its children are the entries of its getBillDetailList with
 * buyer, phone, payment time, price and quantity. A view is inflated only when none is recycled,
 * but its child views are looked up again on every bind. In groups with four or more entries, the
 * last child shows a link that opens CouponDealDetailActivity with the whole group.
 */
package com.quavoro.qyngcom.ui.coupon.usercoupon;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.coupon.CouponDealDetailActivity;
import com.quavoro.qyngcom.ui.coupon.model.CouponBillDealInfoModel;
import com.quavoro.qyngcom.ui.coupon.model.CouponBillDealModel;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券出售单
 */
public class CouponBillDealExpanAdapter extends BaseExpandableListAdapter {

    private Context context;

    private List<CouponBillDealModel> couponBillDealModels;

    public CouponBillDealExpanAdapter(Context context, List<CouponBillDealModel> couponBillDealModels) {
        this.context = context;
        this.couponBillDealModels = couponBillDealModels;
    }

    @Override
    public int getGroupCount() {
        return couponBillDealModels.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's bill detail list must be non-null for the children to be counted.
        return couponBillDealModels.get(groupPosition).getBillDetailList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return couponBillDealModels.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return couponBillDealModels.get(groupPosition).getBillDetailList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id comes from the model object's identity, so it stays the same while the
        // adapter keeps that instance even if positions shift; replacing the object yields a new
        // id.
        return System.identityHashCode(couponBillDealModels.get(groupPosition));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so they match the same entry only while that
        // group's list order holds.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CouponBillDealModel model = couponBillDealModels.get(groupPosition);
        LayoutInflater mInflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_coupon_bill_deal_title, null);
        }
        ImageView iv_open = (ImageView) convertView.findViewById(R.id.iv_open);
        TextView tv_date = (TextView) convertView.findViewById(R.id.tv_coupon_bill_deal_date);
        TextView tv_sale_num = (TextView) convertView.findViewById(R.id.tv_coupon_bill_deal_sale_num);
        TextView tv_order_num = (TextView) convertView.findViewById(R.id.tv_coupon_bill_deal_order_num);
        TextView tv_sale_money = (TextView) convertView.findViewById(R.id.tv_coupon_bill_sale_money);

        //日期
        tv_date.setText(model.getDate());
        //优惠券
        tv_sale_num.setText(String.format("%s", model.getSaleTicketNum()));
        //订单（笔）
        tv_order_num.setText(String.format("%s", model.getSaleOrderNum()));
        //销售金额（元）
        tv_sale_money.setText(String.format("%s", model.getPrice()));

        // The expand indicator shows only while the group is collapsed.
        if (isExpanded) {
            iv_open.setVisibility(View.GONE);
        } else {
            iv_open.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        CouponBillDealInfoModel infoModel = couponBillDealModels.get(groupPosition).getBillDetailList().get(childPosition);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_coupon_bill_deal_info, null);
        }
        TextView tv_coupon_open = (TextView) convertView.findViewById(R.id.tv_coupon_bill_deal_info);
        TextView tv_buyer = (TextView) convertView.findViewById(R.id.tv_coupon_bill_deal_info_buyer);
        TextView tv_mobile = (TextView) convertView.findViewById(R.id.tv_coupon_bill_deal_info_phone);
        TextView tv_pay_time = (TextView) convertView.findViewById(R.id.tv_coupon_bill_deal_info_date);
        TextView tv_amount = (TextView) convertView.findViewById(R.id.tv_coupon_bill_deal_info_amount);
        TextView tv_num = (TextView) convertView.findViewById(R.id.tv_coupon_bill_deal_info_num);

        // The open link appears only on the last child of a group with at least four entries: with
        // five entries only child 4 shows it, and with three entries none do.
        if (getChildrenCount(groupPosition) < 4) {
            tv_coupon_open.setVisibility(View.GONE);
        } else {
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                tv_coupon_open.setVisibility(View.VISIBLE);
            } else {
                tv_coupon_open.setVisibility(View.GONE);
            }
        }
        // The listener is replaced on every bind so that a recycled row opens the group it now
        // shows; groupPosition is final so the listener can capture it.
        tv_coupon_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CouponDealDetailActivity.class);
                // Passes the whole group model, cast to Serializable, under the deal_data key.
                intent.putExtra("deal_data", (Serializable) couponBillDealModels.get(groupPosition));
                context.startActivity(intent);
            }
        });
        //会员姓名
        tv_buyer.setText("会员姓名：" + infoModel.getBuyerName());
        //电话
        tv_mobile.setText("手机号码：" + infoModel.getBuyerMobile());
        //支付时间
        tv_pay_time.setText("支付时间：" + infoModel.getCreateTime());
        //出售金额
        tv_amount.setText("¥" + infoModel.getPrice());
        //数量
        tv_num.setText(infoModel.getNum() + "张");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children accept clicks, so child click handlers set on the list receive them.
        return true;
    }
}
