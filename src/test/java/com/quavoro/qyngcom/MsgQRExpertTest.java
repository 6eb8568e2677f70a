/*
 * Runs only in the full-app category, as the expert account. Scanning the same circle code that
 * MsgQRScanTest uses opens the in-app web screen on the QR handbook page instead of the shipment
 * screen.
 */
package com.quavoro.qyngcom;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.quavoro.qyngcom.ui.com.CommWebActivity;
import com.quavoro.qyngcom.ui.trace.v2.TraceHomeTestBase;

import org.junit.Test;
import org.junit.experimental.categories.Category;

/** In the full app an expert scanning a circle code gets the QR handbook page. */
@Category(FullApp.class)
public class MsgQRExpertTest extends TraceHomeTestBase {

    /**
     * Overrides the base's login account, so every test in this class runs as this user.
     */
    @Override
    protected String user() {
        return "13800000002";
    }

    @Test
    public void anExpertScanningACircleCodeGetsTheQrHandbook() throws Exception {
        MsgQRAcitivty scanner = scanner();
        scan(MsgQRScanTest.CIRCLE);
        Intent web = awaitStarted(scanner);
        assertEquals(CommWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://doc.example/handbook3.5/qrdoc-android.html", web.getStringExtra("intent_key_url"));
    }
}
