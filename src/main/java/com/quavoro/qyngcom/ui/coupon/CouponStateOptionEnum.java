/*
 * Maps the expired-coupon reason 已使用 to State_Option code 1.
 */
package com.quavoro.qyngcom.ui.coupon;

/**
 * 已失效优惠券的失效原因，code 为接口的 State_Option 值。
 */
public enum CouponStateOptionEnum {
    已使用(1);
    public int code;

    CouponStateOptionEnum(int code) {
        this.code = code;
    }
}
