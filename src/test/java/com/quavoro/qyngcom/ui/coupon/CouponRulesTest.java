/*
 * Builds on the base class's seeded coupons and scan helpers. The coupon adapter's rows are read
 * as strings of visibility codes. Scan screens are fed codes through scanned(), and each test
 * checks the dialog or toast that follows and which requests did or did not reach the stub server.
 * One test wires a CouponScanCheck to the main check strategy by hand and drives it directly,
 * first with a code and then with a prepared error model.
 */
package com.quavoro.qyngcom.ui.coupon;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.ui.coupon.couponcheck.CouponMainCheckStrategy;
import com.quavoro.qyngcom.ui.coupon.couponcheck.CouponScanCheck;
import com.quavoro.qyngcom.ui.coupon.couponcheck.OnCouponCheckStrategyListener;
import com.quavoro.qyngcom.ui.coupon.model.CouponCheckModel;
import com.quavoro.qyngcom.ui.coupon.model.CouponModel;
import com.quavoro.qyngcom.ui.coupon.usercoupon.CouponAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the coupon jobs rest on: a coupon's look by state, the check strategies' accept and
 * refuse branches, and the codes a scan screen refuses.
 */
public class CouponRulesTest extends CouponTestBase {

    /**
     * Joins the visibility constants of the two badges and of the state text, ending each row with
     * a comma, so that several rows compare as one string.
     */
    private static String looks(View row) {
        return row.findViewById(R.id.iv_activation).getVisibility() + " " + row.findViewById(R.id.iv_invalid).getVisibility()
                + " " + row.findViewById(R.id.tv_coupon_state).getVisibility() + ",";
    }

    @Test
    public void couponLookFollowsItsState() {
        // The three seeded coupons LC1001 to LC1003 are listed in the order the expected looks
        // below describe them.
        CouponAdapter adapter = new CouponAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(coupon("LC1001"), coupon("LC1002"), coupon("LC1003")));
        String looks = "";
        for (int i = 0; i < 3; i++) looks += looks(adapter.getView(i, null, null));
        // bound: no badge; active: its badge; spent: its badge and the reason (0 visible, 4 invisible, 8 gone)
        assertEquals("8 8 4,0 8 4,8 0 0,", looks);
        // products only for a spent coupon that was used
        OperationActivity bound = start(intent(OperationActivity.class).putExtra(OperationActivity.INTENT_COUPON_DATA, coupon("LC1001")));
        // LC1001 is the bound coupon, so its operation screen keeps the product button gone.
        assertEquals(View.GONE, bound.findViewById(R.id.btn_operation_product_info).getVisibility());
    }

    @Test
    public void usedCodeGetsTheTipAndIsNotBound() {
        camera();
        start(CouponScanTest.bindForShop());
        scanned(QR + "LC1003");
        AlertDialog d = dialog();
        assertTrue(texts(d.getWindow().getDecorView()).startsWith("操作提示|该优惠券已使用，不能绑定|"));
        // Only a positive button is offered, so the tip cannot be answered by a cancel.
        assertEquals(View.GONE, d.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets any request under way finish, so the null below proves no bind call was
        // made.
        settle();
        assertNull(server.last("/Ticket/BindTicketInfo"));
        // scanned waits until the camera takes the code, so this line fails if scanning did not
        // resume after the tip.
        scanned(QR + "LC1003");
    }

    @Test
    public void otherCodesAreRefused() {
        camera();
        start(CouponScanTest.bindForShop());
        // A URL without the ticket page prefix gets a toast and no lookup request.
        scanned("http://example.com/other");
        assertEquals("请扫描优惠券二维码", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/Ticket/GetTicketBindInfo"));
        // a coupon code the server does not know ends without a dialog, and scanning goes on
        scanned(QR + "LC9999");
        // sent waits for the lookup and its answer, so the dialog check that follows sees the
        // settled screen.
        sent("/Ticket/GetTicketBindInfo");
        assertNull(ShadowDialog.getLatestDialog());
        // A further accepted scan shows that scanning went on after the unknown code.
        scanned(QR + "LC1004");
    }

    @Test
    public void verifyShowsTheCouponAndCodesStartingWith1AreErrors() {
        camera();
        QRCouponActivity a = start(CouponScanTest.bindForShop());
        // wired as the home scan (MsgQRAcitivty) wires it
        final boolean[] finished = new boolean[1];
        // The listener writes into a one-element array because the anonymous class cannot assign a
        // local variable.
        CouponScanCheck check = new CouponScanCheck(a);
        check.setListener(new OnCouponCheckStrategyListener() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }

            @Override
            public void onResult(CouponModel data) {
            }
        });
        check.setStrategy(new CouponMainCheckStrategy(a));
        // The verify request carries only the scanned code.
        check.check(QR + "LC1001");
        assertEquals("{\"Code\":\"" + QR + "LC1001\"}", sent("/Ticket/VerifyCode").toString());
        AlertDialog d = dialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("优惠券有效|10|面值(元)|10元除草剂优惠券|"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // onFinish must have fired once the positive button closed the result dialog.
        assertTrue(finished[0]);

        // A check model whose code starts with 1 goes to the error dialog with its tip as the
        // message.
        CouponCheckModel error = new CouponCheckModel();
        error.setCode("101");
        error.setTip("券码不存在");
        check.check(error);
        String shown = texts(dialog().getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("操作异常|券码不存在|"));
    }

    @Test
    public void managerBindsToTheServedCustomer() {
        camera();
        CustomerModel customer = new CustomerModel();
        customer.setCustomerId(502);
        customer.setCustomerName("示例零售店");
        // The served customer is set application-wide, and its CustomerId must become the bind
        // lookup's DataId. It is cleared at the end so that later tests start without it.
        MApplication.setCircleUser(customer);
        start(intent(QRMgtCouponActivity.class).putExtra("intent_type_data", QRCouponActivity.CouponScanTypeEnum.绑定));
        scanned(QR + "LC1004");
        assertEquals("502", sent("/Ticket/GetTicketBindInfo").get("DataId").getAsString());
        MApplication.setCircleUser(null);
    }
}
