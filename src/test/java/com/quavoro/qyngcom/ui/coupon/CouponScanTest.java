/*
 * bindForShop builds the bind-scan intent, which other coupon tests also reuse. Each scan test
 * grants the camera, starts the scan screen and feeds it a QR code. It then waits for the lookup
 * request with sent(), confirms the dialog, and checks the follow-up request and toast. The last
 * test drives the manager list's scroll listener and the activity lifecycle through an
 * ActivityController to check a pending page load across leaving the screen and coming back.
 */
package com.quavoro.qyngcom.ui.coupon;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.coupon.model.CouponModel;
import com.quavoro.qyngcom.ui.coupon.usercoupon.LssUserInfoModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checking coupons by scanning: binding to a shop (from the shop's coupons), unbinding from the
 * manager's coupon screen (full app's home menu 优惠券管理).
 */
public class CouponScanTest extends CouponTestBase {

    /** The bind scan as ConsumerCouponManagerActivity starts it for shop 502. */
    protected static Intent bindForShop() {
        // These are the same shop details the shop-coupons test gives its CouponManagerModel, so
        // both paths describe shop 502.
        LssUserInfoModel shop = new LssUserInfoModel();
        shop.setCircleId(502);
        shop.setName("示例零售店");
        shop.setPhone("13900000002");
        shop.setAddress("吉林省长春市南关区示例街2号");
        // The enum value selects binding, and the shop travels along as intent_user_data.
        return intent(QRCouponActivity.class).putExtra("intent_type_data", QRCouponActivity.CouponScanTypeEnum.绑定)
                .putExtra("intent_user_data", shop);
    }

    @Test
    public void shopBindsAScannedCoupon() {
        camera();
        QRCouponActivity a = start(bindForShop());
        assertEquals("扫码绑定优惠券", text(a, R.id.tv_qr_coupon_title));
        assertEquals("示例零售店", text(a, R.id.tv_qr_coupon_user_name));
        scanned(QR + "LC1004");
        // The bind lookup sends DataId as the string "502" taken from the shop's CircleId.
        assertEquals("{\"Code\":\"" + QR + "LC1004\",\"DataId\":\"502\"}", sent("/Ticket/GetTicketBindInfo").toString());
        AlertDialog d = dialog();
        String shown = texts(d.getWindow().getDecorView());
        assertTrue(shown, shown.contains("确定将此优惠券绑定到该商家吗？|10|面值(元)|10元除草剂优惠券|"));
        // Confirming must post BindTicketInfo with the same code and shop, and the success toast
        // must follow.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject bound = sent("/Ticket/BindTicketInfo");
        assertEquals(QR + "LC1004|502", bound.get("Code").getAsString() + "|" + bound.get("DataId").getAsString());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // scanning goes on
        scanned(QR + "LC1004");
    }

    @Test
    public void managerUnbindsAScannedCoupon() {
        camera();
        MgtCouponManageActivity m = start(intent(MgtCouponManageActivity.class));
        // The list and the header requests must both be answered before the counts and rows are
        // read.
        sent("/Sup/GetList");
        sent("/Sup/HomeData");
        assertEquals("已绑定：2|已激活：1", text(m, R.id.tv_mgt_bind_num) + "|" + text(m, R.id.tv_mgt_active_num));
        ListView list = (ListView) m.findViewById(R.id.lv_gps_coupons);
        // The list has four coupons plus one extra row.
        assertEquals(4, list.getAdapter().getCount() - 1);
        // Position 3 is the fourth coupon, the seeded LC1001.
        list.performItemClick(null, 3, 0);
        assertEquals("LC1001", ((CouponModel) awaitStarted(m).getSerializableExtra(OperationActivity.INTENT_COUPON_DATA)).getLCode());

        m.findViewById(R.id.btn_gps_untying).performClick();
        // The untie button's intent is started as the unbind scan screen.
        QRMgtCouponActivity q = start(awaitStarted(m));
        assertEquals("扫码解绑优惠券", text(q, R.id.tv_qr_coupon_title));
        scanned(QR + "LC1001");
        // The unbind lookup sends only the code, with no DataId.
        assertEquals("{\"Code\":\"" + QR + "LC1001\"}", sent("/Ticket/GetUnTicketBindInfo").toString());
        AlertDialog d = dialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("确定解绑此优惠券吗？|"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("{\"Code\":\"" + QR + "LC1001\"}", sent("/Ticket/UnBindTicketInfo").toString());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After a successful unbind the confirm dialog is dismissed.
        assertFalse(d.isShowing());
    }

    @Test
    public void managerListKeepsItsRowsWhenLeftDuringALoadMore() {
        // A controller is kept so the lifecycle can be stepped by hand later.
        ActivityController<MgtCouponManageActivity> c = Robolectric.buildActivity(MgtCouponManageActivity.class,
                intent(MgtCouponManageActivity.class)).setup();
        sent("/Sup/GetList");
        ListView list = (ListView) c.get().findViewById(R.id.lv_gps_coupons);
        // The Next_Time of the last coupon row is the cursor the next page must be asked from.
        String cursor = ((CouponModel) list.getAdapter().getItem(3)).getNext_Time();
        // Reporting an idle scroll state to the list's own listener starts the load of the next
        // page.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // back from the scan screen before the next page has come
        c.pause().stop().restart().start().resume();
        // After the restart, the page request must still carry that cursor, and the rows already
        // shown must stay at four.
        assertEquals(cursor, sent("/Sup/GetList").get("LastTime").getAsString());
        assertEquals(4, list.getAdapter().getCount() - 1);
    }
}
