/*
 * Checks what the activation flow refuses and what it leaves behind. The scanner shows toasts for
 * a repeated code, a product needing no activation, a date outside the campaign and a code with no
 * product, and it removes a code in delete mode. The upload is tried with no codes and again with
 * the host down. The tests also cover the menu for a non-expert login and the customer page when
 * the picker is cancelled. Each test makes its own order through inherited helpers and reads the
 * outcome from the shared orders store and fake server.
 */
package com.quavoro.qyngcom.ui.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavoro.qyngcom.FullApp;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.model.entity.ScanOperateStatus;
import com.quavoro.qyngcom.utils.barcode.BarCodeCheckResult;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * What the activation scan refuses, when an order may be uploaded, and what a failed upload
 * leaves; the customer page without a customer.
 */
@Category(FullApp.class)
public class ActivationRulesTest extends ActivationTestBase {

    /**
     * Polls rather than asserting at once, since the toast may appear after scan returns.
     */
    private static void toast(final String text) {
        waitUntil(text, new Condition() {
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void theScannerRefusesRepeatedOutOfRangeAndUnknownCodesAndRemovesInDeleteMode() {
        String number = order();
        products();
        ActivationQrScanActivity scanner = Robolectric.buildActivity(ActivationQrScanActivity.class, new Intent()
                .putExtra(ActivationQrScanActivity.ORDER_CODE, 180).putExtra(ActivationQrScanActivity.ORDER_ID, number))
                .setup().get();
        scan(BOX1);
        scanned(scanner, 1);
        // A second scan of the same box is refused with CHECK_ERROR04's message.
        scan(BOX1);
        toast(ScanOperateStatus.CHECK_ERROR04.getMessage());
        scan("P00012000010320210615");
        toast("2021年产品无需激活");
        // a box code of the older rule, made in 2024
        scan("P000120000012240615");
        toast("产品生产时间不在活动范围内");
        // no product code at all: first an offer to fetch the data, then the refusal
        scan("http://example.com/other");
        // Declining the fetch leaves the data as it was, so the repeated scan reaches the refusal
        // with CHECK_ERROR01's message.
        answer(DialogInterface.BUTTON_NEGATIVE);
        scan("http://example.com/other");
        toast(ScanOperateStatus.CHECK_ERROR01.getMessage());
        // None of the refused scans was counted; only the first BOX1 remains.
        assertEquals(1, orders.getScanQuantity(number));

        ((RadioButton) scanner.findViewById(R.id.rb_scan_delete)).setChecked(true);
        // In delete mode, scanning a saved code asks for confirmation, and OK removes it, leaving
        // zero codes.
        scan(BOX1);
        answer(OK);
        scanned(scanner, 0);
    }

    @Test
    public void anOrderWithoutCodesIsNotSentAndAFailedUploadKeepsItsCodes() throws Exception {
        String number = order();
        ActivityController<ActivationOrderScanDetailActivity> c = Robolectric.buildActivity(
                ActivationOrderScanDetailActivity.class, new Intent().putExtra("intent_key_ordernumber", number)).setup();
        final ActivationOrderScanDetailActivity detail = c.get();
        detail.findViewById(R.id.ll_update).performClick();
        // With no codes, the refusal toast is shown straight away, without a confirmation dialog.
        assertEquals("没有扫码数据不能上传！", ShadowToast.getTextOfLatestToast());

        products();
        // Saves a code straight into the order without the scanner; pause().resume() then lets the
        // detail pick it up before the upload.
        BarCodeCheckResult code = new BarCodeCheckResult();
        code.setStandCode(BOX1);
        code.setProCode("P0001");
        orders.saveBarCode(number, code);
        c.pause().resume();
        // the host out of reach
        serverDown();
        detail.findViewById(R.id.ll_update).performClick();
        // The confirmation text states the scan count before asking whether to upload.
        assertEquals("扫码数量:1\n是否确认上传？", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        answer(OK);
        // isEditEnable is used as the sign that the upload attempt has ended. After it, no request
        // is recorded, the detail stays open and the code is still stored.
        waitUntil("the upload's end", new Condition() {
            public boolean holds() {
                return detail.isEditEnable();
            }
        });
        assertNull(server.last("/Active/ScanCodeAddIntegral"));
        assertFalse(detail.isFinishing());
        assertEquals(1, orders.getScanQuantity(number));
    }

    @Test
    public void onlyAnExpertsMenuOpensActivation() throws Exception {
        // the menu entry lists 管理员 too
        login("13800000004", "123456");
        // tapMenu is expected to return null for this account.
        assertNull(tapMenu());
    }

    @Test
    public void theCustomerPageClosesWhenNoCustomerIsChosen() {
        ActivationSelectCustomerActivity page = Robolectric.buildActivity(ActivationSelectCustomerActivity.class).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        // Delivers RESULT_CANCELED with no data, and the page is then expected to finish itself.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }
}
