package com.quavoro.qyngcom.ui.coupon;

/**
 * 优惠券状态，code 为接口的 State 值；全部 用于按状态查询时不限状态。
 */
public enum CouponStatusEnum {
    全部(0), 未绑定(1), 已绑定(2), 已激活(3), 已失效(4);
    public int code;

    CouponStatusEnum(int code) {
        this.code = code;
    }
}
