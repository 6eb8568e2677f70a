/*
 * Opens the camera scan screen and the scan-gun screen with intent_key_scantype 2 and feeds each a
 * code through MPScanner.deliver or ScannerInerface.deliver. It then checks the receiver lookup
 * request and the CustomerModel the screen returns. The camera test first feeds a code without the
 * circle prefix, expects a hint and no lookup, and then feeds the prefix plus R601. Both tests end
 * in returnsReceiver, which waits for the lookup, checks the customer id sent, waits for the
 * screen to finish and reads its result.
 */
package com.quavoro.qyngcom.ui.circle.LssManage;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.alipay.android.phone.scancode.export.adapter.MPScanner;
import com.android.barcodescandemo.ScannerInerface;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.ui.circle.CircleTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scanning a customer's circle QR code to pick the receiver, by camera (as the basic home opens
 * it) and by scan gun; a code that is no circle code is refused.
 */
public class CircleScanTest extends CircleTestBase {

    /**
     * Prefix of a circle code; the customer id is appended after it, so CODE + "R601" must yield
     * ReceiverCustomerId R601 in the lookup.
     */
    private static final String CODE = "https://a.app.qq.com/o/simple.jsp?pkgname=com.quavoro.qyngbasic&id=";

    /**
     * waitUntil repeats the delivery until MPScanner.deliver reports that it took the code.
     */
    private static void scanned(final String code) {
        waitUntil("the camera", new Condition() {
            @Override
            public boolean holds() {
                return MPScanner.deliver(code);
            }
        });
    }

    private void returnsReceiver(final Activity activity) {
        // The lookup's parameters arrive as one JSON string in the data parameter, parsed here to
        // read ReceiverCustomerId.
        JsonObject sent = JsonParser.parseString(request("/Customer/GetQRReceiverBaseInfo").param("data")).getAsJsonObject();
        assertEquals("R601", sent.get("ReceiverCustomerId").getAsString());
        // The screen finishes once the lookup answers, so isFinishing signals that the result
        // intent has been set.
        waitUntil("the receiver", new Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
        CustomerModel receiver = (CustomerModel) shadowOf(activity).getResultIntent().getSerializableExtra("result_key_model");
        assertEquals("示例零售商", receiver.getCustomerName());
    }

    @Test
    public void cameraPicksReceiver() {
        loginMember();
        // The camera permission is granted before the screen opens, so setup finds it already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The scanner's beep: any sound plays in the test.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        ScanCircleQrActivity activity = open(ScanCircleQrActivity.class,
                intent(ScanCircleQrActivity.class).putExtra("intent_key_scantype", 2));
        // Scan type 2 is the receiver-pick mode, whose title is 选择收货机构.
        assertEquals("选择收货机构", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        scanned("http://example.com/other");
        waitText(activity, "请扫描圈子中客户的二维码");
        // Read without waiting: the refused code must not have caused any lookup.
        assertNull(server.last("/Customer/GetQRReceiverBaseInfo"));
        scanned(CODE + "R601");
        returnsReceiver(activity);
    }

    @Test
    public void scanGunPicksReceiver() {
        loginMember();
        GunScanCircleQrActivity activity = open(GunScanCircleQrActivity.class,
                intent(GunScanCircleQrActivity.class).putExtra("intent_key_scantype", 2));
        ScannerInerface.deliver(CODE + "R601");
        returnsReceiver(activity);
    }
}
