/*
 * Drives the scanner screen against the test server, which records each request. Each test opens
 * the scanner through the base's scanner() helper and feeds it a code in one of three ways:
 * scan(), the typed laser-code dialog, or a picture returned from the photo wall. It then asserts
 * on whatever follows: a started intent, a toast, a dialog, the spinner's visibility or a recorded
 * request. type() and pick() are the two input paths that bypass the camera, and pick() also
 * builds the picture itself from a ZXing bit matrix.
 */
package com.quavoro.qyngcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.photo.PhotoWallActivity;
import com.quavoro.qyngcom.ui.trace.v2.FaHuoNoOrderManageActivity;
import com.quavoro.qyngcom.ui.trace.v2.TraceHomeTestBase;
import com.quavoro.qyngcom.utils.LogInUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The main screen's scan button opens the scanner: it shows a code it does not know as text,
 * opens the logistics check for a box code and the shipment to the customer of a circle code,
 * logs a PC in, takes a typed laser code and reads a code from an album picture.
 */
public class MsgQRScanTest extends TraceHomeTestBase {

    /**
     * Package-private so MsgQRExpertTest can scan the same circle code and expect a different
     * screen for it.
     */
    static final String CIRCLE = "https://a.app.qq.com/o/simple.jsp?pkgname=com.quavoro.qyngbasic&id=R601";

    @Test
    public void theScanButtonOpensTheScannerWhichShowsTextAndChecksABox() throws Exception {
        MsgQRAcitivty scanner = scanner();
        scan("hello world");
        MsgQRResultActivity result = next(scanner, MsgQRResultActivity.class);
        // The result screen shows the scanned text with its space removed: "hello world" is
        // expected as "helloworld".
        assertEquals("helloworld", text(result, R.id.tv_result));

        // The scanner stays open after the text result, so a second scan on the same instance
        // starts the logistics check with the box code in the CODE extra.
        scan(BOX1);
        Intent logistics = awaitStarted(scanner);
        assertEquals(LogisticsActivity.class.getName(), logistics.getComponent().getClassName());
        assertEquals(BOX1, logistics.getStringExtra("CODE"));
    }

    @Test
    public void aCircleCodeOpensTheShipmentToItsCustomer() throws Exception {
        MsgQRAcitivty scanner = scanner();
        scan(CIRCLE);
        Intent ship = awaitStarted(scanner);
        assertEquals(FaHuoNoOrderManageActivity.class.getName(), ship.getComponent().getClassName());
        // The receiver reaches the shipment screen as a serialized CustomerModel, and its name
        // comes from the server's reply to the receiver lookup checked next.
        assertEquals("示例零售商", ((CustomerModel) ship.getSerializableExtra("intent_key_reciver")).getCustomerName());
        // The receiver lookup is sent with ServiceCustomerId 501 for this circle code.
        assertEquals("501", server.last("/GetQRReceiverBaseInfo").param("ServiceCustomerId"));
    }

    @Test
    public void aCircleCodeNeedsAMemberAndALogin() throws Exception {
        // Logging in as another account before opening the scanner turns the same circle scan into
        // a refusal toast instead of a shipment.
        login("13800000003", "123456");
        MsgQRAcitivty scanner = scanner();
        scan(CIRCLE);
        waitToast("您没有权限加入该圈子");

        // Once signed out, the same scan on the same scanner starts the login screen instead.
        LogInUtils.signOut(scanner);
        scan(CIRCLE);
        assertEquals(LoginActivity.class.getName(), awaitStarted(scanner).getComponent().getClassName());
    }

    @Test
    public void aPcLoginCodeAsksForTheConfirmationWithoutTheSpinner() throws Exception {
        MsgQRAcitivty scanner = scanner();
        scan("login:pc 42");
        waitDialog("Windows清原物流追溯系统登录确认");
        // The confirmation must not appear over the progress frame, and the check requires GONE;
        // INVISIBLE would fail it.
        assertEquals(View.GONE, scanner.findViewById(R.id.progress_fram).getVisibility());
    }

    @Test
    public void aPcLoginCodeIsConfirmedSentAndClosesTheScanner() throws Exception {
        final MsgQRAcitivty scanner = scanner();
        scan("login:pc 42");
        press(waitDialog("Windows清原物流追溯系统登录确认"), OK);
        // Pressing OK sends the login request and the scanner finishes afterwards on its own, so
        // the test polls isFinishing instead of asserting at once.
        waitUntil("the scanner closing", new Condition() {
            @Override
            public boolean holds() {
                return scanner.isFinishing();
            }
        });
        // The Guid sent is the scanned text without its space, just as the text result shows it.
        assertEquals("login:pc42", server.last("/User/ScanCodeLogin").param("Guid"));
    }

    @Test
    public void aTypedLaserCodeOfSixteenDigitsOpensTheLogisticsCheck() throws Exception {
        MsgQRAcitivty scanner = scanner();
        type(scanner, "");
        // An empty code is rejected in the dialog, so no activity is started at all.
        assertNull(shadowOf(scanner).getNextStartedActivity());

        // Sixteen digits are accepted as a laser code and passed unchanged to the logistics check.
        type(scanner, "1234567890123456");
        Intent logistics = awaitStarted(scanner);
        assertEquals(LogisticsActivity.class.getName(), logistics.getComponent().getClassName());
        assertEquals("1234567890123456", logistics.getStringExtra("CODE"));
    }

    /**
     * Opens the input dialog with the ll_inputnum button and takes it as the latest dialog. It
     * then fills et_input and confirms, so it depends on no other dialog opening in between.
     */
    private static void type(Activity scanner, String code) {
        click(scanner, R.id.ll_inputnum);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(code);
        dialog.findViewById(R.id.confirm_btn).performClick();
    }

    @Test
    public void aCodeInAnAlbumPictureIsReadLikeAScan() throws Exception {
        // Granted before the scanner opens, so the album button finds the storage permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MsgQRAcitivty scanner = scanner();
        // An all-clear 40 by 40 matrix draws a plain white picture, which yields the no-code
        // toast.
        pick(scanner, new BitMatrix(40));
        waitToast("未识别到二维码，请重新选择图片");

        // A real 120 by 120 QR code of BOX1 must be routed exactly like a camera scan of BOX1.
        pick(scanner, new QRCodeWriter().encode(BOX1, BarcodeFormat.QR_CODE, 120, 120));
        Intent logistics = awaitStarted(scanner);
        assertEquals(LogisticsActivity.class.getName(), logistics.getComponent().getClassName());
        assertEquals(BOX1, logistics.getStringExtra("CODE"));
    }

    /** Picks a picture of the code on the photo wall the album button opens. */
    private static void pick(Activity scanner, BitMatrix code) throws Exception {
        Bitmap picture = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < code.getWidth(); x++) {
            for (int y = 0; y < code.getHeight(); y++) {
                // One pixel per module: set bits become opaque black and clear bits opaque white.
                picture.setPixel(x, y, code.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        // Saved as a lossless PNG to a temp file because the scanner receives a file path from the
        // album, not a bitmap.
        File file = File.createTempFile("code", ".png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        click(scanner, R.id.imgbtn_photo);
        // The album button starts the photo wall for a result.
        ShadowActivity.IntentForResult wall = shadowOf(scanner).getNextStartedActivityForResult();
        // The same start also sits in the plain started-activity queue; popping it here keeps the
        // following awaitStarted check from seeing the photo wall.
        shadowOf(scanner).getNextStartedActivity();
        assertEquals(PhotoWallActivity.class.getName(), wall.intent.getComponent().getClassName());
        // The scanner receives RESULT_OK with a one-item photopath list that holds the temp file.
        shadowOf(scanner).receiveResult(wall.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("photopath", new ArrayList<>(Collections.singletonList(file.getPath()))));
    }
}
