/*
 * Drives the coupon detail screen for a used coupon under Robolectric. It opens the detail with a
 * coupon extra, then checks the log request body and the rendered card text. It then follows both
 * links the screen offers. The product link's intent carries the coupon code and is started
 * itself, to check the product request and its row text. The details link starts the web screen,
 * whose WebView must load the detail URL with the code appended as a query.
 */
package com.quavoro.qyngcom.ui.coupon;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A coupon's detail (from the coupon lists and bills): its card, its operation log, and for a used
 * coupon the products bought with it; its web page.
 */
public class OperationTest extends CouponTestBase {

    @Test
    public void usedCouponShowsItsLogProductsAndPage() {
        OperationActivity a = start(intent(OperationActivity.class).putExtra(OperationActivity.INTENT_COUPON_DATA, coupon("LC1003")));
        assertEquals("{\"LastTime\":\"\",\"Code\":\"LC1003\"}", sent("/Ticket/GetTicketLogList").toString());
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("50|面值(元)|50元杀菌剂优惠券|购买指定产品满500元可用|券码：|YH20240003|有效期至2024-12-31|查看详情|已使用|"));
        ListView log = (ListView) a.findViewById(R.id.list_operation);
        // One is taken off the adapter count, so the three expected log entries correspond to a
        // count of four.
        assertEquals(3, log.getAdapter().getCount() - 1);
        assertEquals("|购买示例杀菌剂时使用|2024-06-08 15:30|业务员丁|13800000004|", texts(log.getAdapter().getView(0, null, log)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_invalid).getVisibility());

        a.findViewById(R.id.btn_operation_product_info).performClick();
        Intent products = awaitStarted(a);
        assertEquals("LC1003", products.getStringExtra("intent_coupon_id_key"));
        CouponProductDetailActivity p = start(products);
        assertEquals("LC1003", sent("/Ticket/GetProductListByTicketCode").get("Code").getAsString());
        assertTrue(texts(p.findViewById(R.id.lv_coupon_products)).contains("示例杀菌剂|500ml×20瓶|"));

        a.findViewById(R.id.tv_coupon_details).performClick();
        WebCouponActivity web = start(awaitStarted(a));
        WebView page = (WebView) web.findViewById(R.id.web);
        assertEquals(API.Coupon.TICKET_DETIAL() + "?qyyhq=LC1003", shadowOf(page).getLastLoadedUrl());
    }
}
