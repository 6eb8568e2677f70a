/*
 * Feeds an expandable list: each group row summarizes one bill entry (date, bound count and sale
 * amount), and each child row shows one coupon from that entry's ticket list. Counts, items and
 * views are all read directly from the list given to the constructor. The list must not change
 * without notifying the adapter. Each bind looks the row's views up again with findViewById, since
 * no holder is attached to recycled views.
 */
package com.quavoro.qyngcom.ui.coupon.usercoupon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.coupon.model.CouponBillModel;
import com.quavoro.qyngcom.ui.coupon.model.CouponModel;
import com.quavoro.qyngcom.utils.DisplayUtil;
import com.quavoro.qyngcom.utils.MyTimeUtils;

import java.util.List;

public class CouponBillExpanAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Group and child lookups both go through this list, so getTickets() must return a non-null
     * list for every group or getChildrenCount throws.
     */
    private List<CouponBillModel> couponBillModels;

    public CouponBillExpanAdapter(Context context, List<CouponBillModel> couponBillModels) {
        this.context = context;
        this.couponBillModels = couponBillModels;
    }

    @Override
    public int getGroupCount() {
        return couponBillModels.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return couponBillModels.get(groupPosition).getTickets().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return couponBillModels.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return couponBillModels.get(groupPosition).getTickets().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id comes from object identity rather than position, so a group keeps its id while
        // the same model instance stays in the list, even if it moves.
        return System.identityHashCode(couponBillModels.get(groupPosition));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CouponBillModel couponBillModel = couponBillModels.get(groupPosition);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bill_coupon_title, null);
        }
        TextView tv_date = (TextView) convertView.findViewById(R.id.tv_bill_coupon_date);
        TextView tv_num = (TextView) convertView.findViewById(R.id.tv_bill_coupon_num);
        TextView tv_price = (TextView) convertView.findViewById(R.id.tv_bill_coupon_price);
        tv_date.setText(couponBillModel.getDate());
        tv_num.setText(couponBillModel.getBind_Num() + "");
        // The sale amount is shown as the model stores it, prefixed with the yuan sign; no number
        // formatting is applied here.
        tv_price.setText("¥" + couponBillModel.getSale_Money());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CouponModel couponModel = couponBillModels.get(groupPosition).getTickets().get(childPosition);

        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bill_coupon_info, null);
        }
        RelativeLayout rl_left = (RelativeLayout) convertView.findViewById(R.id.rl_coupon_left);
        TextView tv_amount = (TextView) convertView.findViewById(R.id.tv_coupon_bill_amount);
        TextView tv_num = (TextView) convertView.findViewById(R.id.tv_coupon_bill_num);
        TextView tv_info = (TextView) convertView.findViewById(R.id.tv_coupon_bill_info);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_coupon_binding_data);
        TextView tv_state = (TextView) convertView.findViewById(R.id.tv_coupon_bill_state);

        //金额
        String amountStr = "¥" + couponModel.getPriceFromat();
        // Longer amounts get a smaller font. "¥9.9" has length 4 and stays at 32sp, while "¥12.5"
        // has length 5 and drops to 22sp.
        int amountFontSize = DisplayUtil.sp2px(this.context, 32.0F);
        if (amountStr.length() >= 5) {
            amountFontSize = DisplayUtil.sp2px(this.context, 22.0F);
        }

        SpannableString spannableString = new SpannableString(amountStr);
        // AbsoluteSizeSpan reads its size as pixels when the second argument is false, hence the
        // sp2px conversions. The currency sign at index 0 is fixed at 16sp, while indexes 1 to the
        // end get the chosen size and bold style. This relies on amountStr always starting with
        // that single sign character.
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(this.context, 16.0F), false), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(amountFontSize, false), 1, amountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, amountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        rl_left.setBackgroundResource(R.drawable.ic_coupon_left_yellow);
        tv_amount.setText(spannableString);
        tv_num.setText(couponModel.getName());
        tv_info.setText(couponModel.getCode());
        // The status text and its color come from the model together. When text is present, the
        // color string must be one Color.parseColor accepts, otherwise it throws
        // IllegalArgumentException.
        if (!TextUtils.isEmpty(couponModel.getState_Option_Text())) {
            tv_state.setText(couponModel.getState_Option_Text());
            tv_state.setTextColor(Color.parseColor(couponModel.getState_Option_Color()));
        } else {
            tv_state.setText("");
        }
        // The bind time is formatted to a year-month-day hour:minute pattern before the label
        // prefix is added.
        tv_time.setText("绑定时间：" + MyTimeUtils.toString(couponModel.getBind_Time(), "yyyy-MM-dd HH:mm"));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable so that child click callbacks on the expandable list can
        // fire.
        return true;
    }


}
