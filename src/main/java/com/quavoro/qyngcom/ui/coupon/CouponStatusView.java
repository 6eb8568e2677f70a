/*
 * Shows one coupon check result as a tip line, hidden when the tip is empty, above a single coupon
 * face drawn by CouponAdapter's row view. setCouponCheckModel may be called again for a new
 * result; it clears the previous face before adding the new one.
 */
package com.quavoro.qyngcom.ui.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.coupon.model.CouponCheckModel;
import com.quavoro.qyngcom.ui.coupon.model.CouponModel;
import com.quavoro.qyngcom.ui.coupon.usercoupon.CouponAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 校验结果中的优惠券：提示语在上，券面(与优惠券列表的行相同)在下。用作校验对话框的内容。
 */
public class CouponStatusView extends LinearLayout {
    private TextView tvTip;
    private LinearLayout llTicket;

    public CouponStatusView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.view_coupon_status, this);
        tvTip = (TextView) findViewById(R.id.tv_coupon_status_tip);
        llTicket = (LinearLayout) findViewById(R.id.ll_coupon_status_ticket);
    }

    /**
     * Wraps the ticket in a one-item list so that CouponAdapter draws it as it would draw a list
     * row, passing no view to reuse. A null ticket leaves the face area empty.
     */
    public void setCouponCheckModel(CouponCheckModel model) {
        tvTip.setText(model.getTip());
        tvTip.setVisibility(TextUtils.isEmpty(model.getTip()) ? View.GONE : View.VISIBLE);
        // Without this, a second call would stack a second coupon face under the first.
        llTicket.removeAllViews();
        CouponModel ticket = model.getTicket();
        if (ticket != null) {
            List<CouponModel> tickets = new ArrayList<>();
            tickets.add(ticket);
            llTicket.addView(new CouponAdapter(getContext(), tickets).getView(0, null, llTicket));
        }
    }
}
