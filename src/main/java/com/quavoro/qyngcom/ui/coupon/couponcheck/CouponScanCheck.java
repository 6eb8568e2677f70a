/*
 * Delegates both checks to a swappable strategy and does nothing while none is set or the input is
 * null, in which case no onFinish is sent.
 */
package com.quavoro.qyngcom.ui.coupon.couponcheck;

import android.content.Context;

import com.quavoro.qyngcom.ui.coupon.model.CouponCheckModel;

public class CouponScanCheck extends BaseCouponCheckStrategy {

    private BaseCouponCheckStrategy strategy;

    public CouponScanCheck(Context context) {
        super(context);
    }

    public void setStrategy(BaseCouponCheckStrategy strategy) {
        this.strategy = strategy;
        // Hands over the listener held at this moment, so setListener must be called before
        // setStrategy for the delegate to report.
        strategy.setListener(listener);
    }

    @Override
    public void check(CouponCheckModel model) {
        if (strategy != null && model != null) {
            strategy.check(model);
        }
    }

    @Override
    public void check(String couponData) {
        if (strategy != null && couponData != null) {
            strategy.check(couponData);
        }
    }

}
