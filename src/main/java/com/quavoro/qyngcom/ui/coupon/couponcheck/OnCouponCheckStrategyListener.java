/*
 * Callbacks a strategy fires: onFinish when a run ends, onResult with a bound coupon.
 */
package com.quavoro.qyngcom.ui.coupon.couponcheck;

import com.quavoro.qyngcom.ui.coupon.model.CouponModel;

public interface OnCouponCheckStrategyListener {
    void onFinish();

    void onResult(CouponModel data);
}
