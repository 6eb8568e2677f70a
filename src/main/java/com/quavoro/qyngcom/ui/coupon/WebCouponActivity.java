/*
 * Opens the coupon detail web page: it builds the page URL from the "code" extra and lets
 * CommWebActivity load it.
 */
package com.quavoro.qyngcom.ui.coupon;

import android.os.Bundle;

import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.ui.com.CommWebActivity;

/**
 * 优惠券详情网页：extra "code" 给出优惠券码(LCode)。
 */
public class WebCouponActivity extends CommWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which reads INTENT_KEY_URL. A missing code puts the
        // text "null" after qyyhq=.
        getIntent().putExtra(INTENT_KEY_URL, API.Coupon.TICKET_DETIAL() + "?qyyhq=" + getIntent().getStringExtra("code"));
        super.onCreate(savedInstanceState);
        setTitle("优惠券详情");
    }
}
