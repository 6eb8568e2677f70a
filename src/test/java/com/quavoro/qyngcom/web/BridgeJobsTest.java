/*
 * Drives the JavaScript bridge of CircleProcessActivity one command at a time. call sends a
 * command name with JSON parameters as a page would. The test then checks the native effect, such
 * as a started screen, a dialog, a toast or a request the server recorded, and reads the page's
 * answer with reply. Commands that need another screen follow one order: the command starts it for
 * a result, the test opens or answers that screen, and returns hands its result back before the
 * answer is read. Slower work such as location and uploads is awaited with awaitMessage first.
 */
package com.quavoro.qyngcom.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.phone.scancode.export.adapter.MPScanner;
import com.quavoro.jsbridge.core.BridgeReceiver;
import com.quavoro.jsbridge.core.RequestCodeConfig;
import com.quavoro.jsbridge.dialog.JsProgressDialog;
import com.quavoro.jsbridge.widget.JsBridgeWebView;
import com.quavoro.qyngcom.CircleProcessActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.SplashActivity;
import com.quavoro.qyngcom.bean.AreaModel;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.jsbridge.BridgeQRAcitivty;
import com.quavoro.qyngcom.model.entity.RelateApproveModel;
import com.quavoro.qyngcom.photo.PhotoWallActivity;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;
import com.quavoro.qyngcom.ui.com.AreaSelectActivity;
import com.quavoro.qyngcom.ui.circle.PartnerSelectActivity;
import com.quavoro.qyngcom.ui.com.JSReplyActivity;
import com.quavoro.qyngcom.ui.order.RefundDetailActivity;
import com.quavoro.qyngcom.ui.trace.FahuoFuheActivity;
import com.quavoro.qyngcom.ui.trace.TuihuoFuheNeiqinActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The bridge's commands as a page in the approval web screen sends them: what the screen does and
 * what the page gets back.
 */
public class BridgeJobsTest extends WebTestBase {

    /**
     * The name parameter picks the native screen, and orderNo becomes its order extra.
     * sale_order_detail opens FahuoFuheActivity read-only: isEdit is asserted false against a
     * default of true.
     */
    @Test
    public void openStartsTheNamedNativeScreen() throws Exception {
        CircleProcessActivity a = page(PAGE);
        call(a, "biz.util.open", "{\"name\":\"sale_order_detail\",\"params\":{\"orderNo\":\"FS202406050001\"}}");
        Intent fahuo = shadowOf(a).getNextStartedActivity();
        assertEquals(FahuoFuheActivity.class.getName(), fahuo.getComponent().getClassName());
        assertEquals("FS202406050001", fahuo.getStringExtra("OrderNumber"));
        assertEquals(false, fahuo.getBooleanExtra("isEdit", true));

        call(a, "biz.util.open", "{\"name\":\"prev_refund_order_detail\",\"params\":{\"orderNo\":\"RS202406010002\"}}");
        // The refund screen fetches its order; the test waits until the total reads 240.00元 before
        // checking the reason text.
        final RefundDetailActivity detail = open(RefundDetailActivity.class, shadowOf(a).getNextStartedActivity());
        waitUntil(new Condition() {
            public boolean holds() {
                return "240.00元".equals(((TextView) detail.findViewById(R.id.tv_refund_total)).getText().toString());
            }
        });
        assertEquals("过期退回", ((TextView) detail.findViewById(R.id.tv_resume)).getText().toString());
        // The order type is pulled out of the request's strJson with a regex, and this command
        // must send 8.
        assertEquals("8", server.last("/GetDetailsByOrderNo").param("strJson").replaceAll(".*\"OrderType\":(\\d+).*", "$1"));
    }

    /**
     * After login, a URL on the app's host opens in a new web screen with &token=t1001 added after
     * its existing query.
     */
    @Test
    public void openLinkOpensThePageInANewWebScreenWithTheToken() throws Exception {
        login("13800000001", "123456");
        CircleProcessActivity a = page(PAGE);
        call(a, "biz.util.openLink", "{\"url\":\"http://app.agri-app.example/Service/Notice/Index?id=3\"}");
        CircleProcessActivity next = open(CircleProcessActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("http://app.agri-app.example/Service/Notice/Index?id=3&token=t1001", shadowOf(web(next)).getLastLoadedUrl());
    }

    /**
     * A URL on another host is passed through unchanged in the url extra, with no token.
     */
    @Test
    public void openLinkOffTheAppServerOpensWithoutTheToken() throws Exception {
        login("13800000001", "123456");
        CircleProcessActivity a = page(PAGE);
        call(a, "biz.util.openLink", "{\"url\":\"http://pages.example.org/notice?id=3\"}");
        assertEquals("http://pages.example.org/notice?id=3", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * Launching this app's own package starts SplashActivity, and the page is answered with
     * result.result true.
     */
    @Test
    public void launchAppWithOnlyTheAppStartsItAndAnswers() throws Exception {
        CircleProcessActivity a = page(PAGE);
        call(a, "device.launcher.launchApp", "{\"app\":\"" + a.getPackageName() + "\"}");
        assertEquals(SplashActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reply(a).getJSONObject("result").getBoolean("result"));
    }

    /**
     * The contact picker is started for a result under the contact request code. The list returned
     * under dataes_key comes back as an array, and the picked person's dataId is answered as
     * emplId.
     */
    @Test
    public void contactChoiceAnswersThePickedPerson() throws Exception {
        CircleProcessActivity a = page(PAGE);
        call(a, "biz.contact.choose", "{}");
        ShadowActivity.IntentForResult picker = startedForResult(a);
        assertEquals(PartnerSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(RequestCodeConfig.REQUESTCODE_CONTACTCHOOSE, picker.requestCode);

        CircleCommonModel person = new CircleCommonModel();
        person.setDataId(1003);
        person.setName("王专家");
        ArrayList<CircleCommonModel> picked = new ArrayList<>();
        picked.add(person);
        returns(a, picker, new Intent().putExtra("dataes_key", picked));
        JSONObject chosen = reply(a).getJSONArray("result").getJSONObject(0);
        assertEquals("王专家", chosen.getString("name"));
        assertEquals(1003, chosen.getInt("emplId"));
    }

    /**
     * Camera permission and a silent ringer are set before the page opens. MPScanner.deliver is
     * retried inside waitUntil until it returns true, which hands the code to the scanner screen.
     * That screen finishes, and its result intent is returned to the web screen, whose answer
     * carries the code as text.
     */
    @Test
    public void scanAnswersTheScannedCode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // a silent phone: the scanner does not beep
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        CircleProcessActivity a = page(PAGE);
        call(a, "biz.util.scan", "{\"type\":\"qrCode\"}");
        ShadowActivity.IntentForResult scan = startedForResult(a);
        assertEquals(RequestCodeConfig.REQUESTCODE_SCAN, scan.requestCode);
        final BridgeQRAcitivty scanner = open(BridgeQRAcitivty.class, scan.intent);
        waitUntil("the camera", new Condition() {
            public boolean holds() {
                return MPScanner.deliver("QY-20240605-0001");
            }
        });
        assertTrue(scanner.isFinishing());
        returns(a, scan, shadowOf(scanner).getResultIntent());
        assertEquals("QY-20240605-0001", reply(a).getJSONObject("result").getString("text"));
    }

    /**
     * setItem then getItem on one screen gives the value back. A second screen removes the same
     * name, and getItem then answers value as null.
     */
    @Test
    public void storageKeepsAValueUntilRemoved() throws Exception {
        CircleProcessActivity a = page(PAGE);
        call(a, "util.domainStorage.setItem", "{\"name\":\"draft\",\"value\":\"抗联审批草稿\"}");
        call(a, "util.domainStorage.getItem", "{\"name\":\"draft\"}");
        assertEquals("抗联审批草稿", reply(a).getJSONObject("result").getString("value"));

        // a later screen reads the same storage
        CircleProcessActivity b = page(PAGE);
        call(b, "util.domainStorage.removeItem", "{\"name\":\"draft\"}");
        call(b, "util.domainStorage.getItem", "{\"name\":\"draft\"}");
        assertTrue(reply(b).getJSONObject("result").isNull("value"));
    }

    /**
     * The save itself is answered with errorCode 0.
     */
    @Test
    public void storageAnswersTheSave() throws Exception {
        CircleProcessActivity a = page(PAGE);
        call(a, "util.domainStorage.setItem", "{\"name\":\"draft\",\"value\":\"抗联审批草稿\"}");
        assertEquals("0", reply(a).getString("errorCode"));
    }

    /**
     * Removal also answers errorCode 0, here for a name never set in this test.
     */
    @Test
    public void storageAnswersTheRemoval() throws Exception {
        CircleProcessActivity a = page(PAGE);
        call(a, "util.domainStorage.removeItem", "{\"name\":\"draft\"}");
        assertEquals("0", reply(a).getString("errorCode"));
    }

    /**
     * prompt opens JSReplyActivity for a result, with the message shown as the input hint. With
     * required 1, the first menu item on an empty field only toasts. After two characters the
     * counter reads 998, so the limit is 1000. The second tap finishes the form, and the page gets
     * the text with buttonIndex 0.
     */
    @Test
    public void promptOpensTheReplyFormAndAnswersItsText() throws Exception {
        CircleProcessActivity a = page(PAGE);
        call(a, "device.notification.prompt", "{\"title\":\"审批意见\",\"message\":\"请输入意见\",\"required\":1}");
        ShadowActivity.IntentForResult form = startedForResult(a);
        assertEquals(RequestCodeConfig.REQUEST_CODE_PROMPT, form.requestCode);
        JSReplyActivity reply = open(JSReplyActivity.class, form.intent);
        assertEquals("请输入意见", ((EditText) reply.findViewById(R.id.et_content)).getHint().toString());

        menu(reply, 0);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.et_content)).setText("同意");
        assertEquals("998", ((TextView) reply.findViewById(R.id.tv_left)).getText().toString());
        menu(reply, 0);
        assertTrue(reply.isFinishing());
        returns(a, form, shadowOf(reply).getResultIntent());
        JSONObject result = reply(a).getJSONObject("result");
        assertEquals("同意", result.getString("value"));
        assertEquals(0, result.getInt("buttonIndex"));
    }

    @Test
    public void replyAtItsLimitTakesAReplacedWord() throws Exception {
        CircleProcessActivity a = page(PAGE);
        call(a, "device.notification.prompt", "{\"title\":\"审批意见\",\"message\":\"请输入意见\"}");
        JSReplyActivity reply = open(JSReplyActivity.class, startedForResult(a).intent);
        EditText content = (EditText) reply.findViewById(R.id.et_content);
        // The field is filled to its 1000-character limit; replacing the first two characters with
        // two others keeps the length the same, so the edit must be accepted.
        content.setText(new String(new char[1000]).replace('\0', '好'));
        content.getText().replace(0, 2, "同意");
        assertTrue(content.getText().toString().startsWith("同意"));
    }

    @Test
    public void notificationsShowDialogsAndAnswerTheButton() throws Exception {
        CircleProcessActivity a = page(PAGE);
        call(a, "device.notification.confirm", "{\"title\":\"提示\",\"message\":\"确定提交？\",\"buttonLabels\":[\"提交\",\"取消\"]}");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button carries the second label, so it is answered as buttonIndex 1.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, reply(a).getJSONObject("result").getInt("buttonIndex"));

        call(a, "device.notification.toast", "{\"text\":\"已保存\",\"duration\":3,\"delay\":0}");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        call(a, "device.notification.showPreloader", "{\"text\":\"加载中\",\"showIcon\":true}");
        // showPreloader and hidePreloader switch the same per-screen JsProgressDialog on and off.
        assertTrue(JsProgressDialog.getInstance(a).isShowing());
        call(a, "device.notification.hidePreloader", "{}");
        assertTrue(!JsProgressDialog.getInstance(a).isShowing());

        call(a, "biz.util.chosen", "{\"source\":[{\"key\":\"1\",\"value\":\"玉米\"},{\"key\":\"2\",\"value\":\"水稻\"}]}");
        ListView options = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // chosen lists the source entries; clicking position 1 answers that entry's key, 2.
        shadowOf(options).performItemClick(1);
        assertEquals("2", reply(a).getJSONObject("result").getString("key"));
    }

    /**
     * With a 2000 ms delay no toast exists when call returns, so the call must not block the main
     * thread. Idling the main looper for two seconds brings the toast.
     */
    @Test
    public void toastWithADelayShowsLaterWithoutHoldingTheScreen() throws Exception {
        CircleProcessActivity a = page(PAGE);
        call(a, "device.notification.toast", "{\"text\":\"已保存\",\"duration\":2,\"delay\":2000}");
        assertNull(ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The sheet puts the cancel label on its negative button. Item 1 is checked and the positive
     * button confirms, so value holds that item, Id 2.
     */
    @Test
    public void multiChoiceSheetKeepsItsCancelButtonAndAnswersTheChecked() throws Exception {
        CircleProcessActivity a = page(PAGE);
        call(a, "device.notification.multiActionSheet", "{\"title\":\"选择作物\",\"cancelButton\":\"取消\","
                + "\"otherButtons\":[{\"Name\":\"玉米\",\"Id\":\"1\"},{\"Name\":\"水稻\",\"Id\":\"2\"}]}");
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("取消", sheet.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        shadowOf(findList(sheet.getWindow().getDecorView())).performItemClick(1);
        sheet.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject checked = reply(a).getJSONObject("result").getJSONArray("value").getJSONObject(0);
        assertEquals("2", checked.getString("Id"));
    }

    /**
     * Depth-first search for the first ListView under a view, the view itself included; it returns
     * null when there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /**
     * setTitle sets the toolbar title. setRight adds a menu item with the given text, and choosing
     * it is answered with errorCode 0. close finishes the screen.
     */
    @Test
    public void navigationSetsTitleAndRightButtonAndCloses() throws Exception {
        CircleProcessActivity a = page(PAGE);
        Toolbar toolbar = (Toolbar) a.findViewById(R.id.toolbar);
        call(a, "biz.navigation.setTitle", "{\"title\":\"费用审批\"}");
        assertEquals("费用审批", toolbar.getTitle().toString());

        call(a, "biz.navigation.setRight", "{\"show\":true,\"control\":true,\"text\":\"提交\"}");
        assertEquals("提交", toolbar.getMenu().getItem(0).getTitle().toString());
        menu(a, toolbar.getMenu().getItem(0).getItemId());
        assertEquals("0", reply(a).getString("errorCode"));

        call(a, "biz.navigation.close", "{}");
        assertTrue(a.isFinishing());
    }

    /**
     * Fine location is granted before the page opens. The answer carries the address, and the
     * latitude is compared to six decimals.
     */
    @Test
    public void locationAnswersThePlace() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CircleProcessActivity a = page(PAGE);
        call(a, "device.geolocation.get", "{}");
        awaitMessage(a, "the fix");
        JSONObject value = reply(a).getJSONObject("result").getJSONObject("value");
        assertEquals("山东省青岛市市南区香港中路", value.getString("address"));
        assertEquals(36.080931, value.getDouble("latitude"), 1e-6);
        // the page takes one answer: no later fix reaches it
        web(a).loadUrl("about:blank");
        // The check rests on the last loaded URL still being about:blank after five idle seconds.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("about:blank", shadowOf(web(a)).getLastLoadedUrl());
    }

    @Test
    public void returnDataClosesTheScreenWithThePageSApproval() throws Exception {
        CircleProcessActivity a = page(PAGE);
        // data is a JSON string nested in the JSON, hence the escaped quotes. It becomes a
        // RelateApproveModel in the result intent, and the screen finishes.
        call(a, "biz.util.returnData", "{\"data\":\"{\\\"Name\\\":\\\"示例促销审批\\\",\\\"ApproveNo\\\":\\\"SP202406010001\\\"}\"}");
        assertTrue(a.isFinishing());
        RelateApproveModel model = (RelateApproveModel) shadowOf(a).getResultIntent().getSerializableExtra("RelateApproveModel");
        assertEquals("SP202406010001", model.getApproveNo());
    }

    /**
     * The command starts a system chooser for a result. A small file with a PDF header is returned
     * as a file URI. After the upload, the page's first answer entry must equal the first name in
     * the server's datas reply.
     */
    @Test
    public void attachmentIsUploadedAndItsNameAnswered() throws Exception {
        login("13800000001", "123456");
        CircleProcessActivity a = page(PAGE);
        call(a, "biz.util.uploadAttachment", "{}");
        ShadowActivity.IntentForResult chooser = startedForResult(a);
        assertEquals(RequestCodeConfig.REQUEST_CODE_ATTACHMENT, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        File file = new File(a.getCacheDir(), "合同.pdf");
        FileOutputStream out = new FileOutputStream(file);
        out.write("%PDF-1.4".getBytes("UTF-8"));
        out.close();
        returns(a, chooser, new Intent().setData(Uri.fromFile(file)));
        awaitMessage(a, "the upload");
        assertNotNull(server.last("/Upload/Multi").files);
        assertEquals(server.last("/Upload/Multi").reply.getAsJsonArray("datas").get(0).getAsString(),
                reply(a).getJSONArray("result").getString(0));
    }

    @Test
    public void attachmentPickedFromADocumentProviderIsUploadedWithItsContent() throws Exception {
        login("13800000001", "123456");
        CircleProcessActivity a = page(PAGE);
        call(a, "biz.util.uploadAttachment", "{}");
        ShadowActivity.IntentForResult chooser = startedForResult(a);
        // the system chooser answers with a content URI, not a file path
        Uri doc = Uri.parse("content://com.android.providers.downloads.documents/document/42");
        // The resolver is given a stream for the document URI. The file the server stored under
        // pic0 must hold exactly those bytes, so the upload takes the content from the URI and not
        // from a path.
        shadowOf(a.getContentResolver()).registerInputStream(doc, new ByteArrayInputStream("%PDF-1.4".getBytes("UTF-8")));
        returns(a, chooser, new Intent().setData(doc));
        awaitMessage(a, "the upload");
        File stored = new File(server.uploadDir(), server.last("/Upload/Multi").files.get("pic0"));
        assertEquals("%PDF-1.4", new String(Files.readAllBytes(stored.toPath()), "UTF-8"));
    }

    /**
     * enable places the web view inside a SwipeRefreshLayout. Its listener is taken by reflection
     * from the mListener field and called as a pull would call it. The page is answered, and
     * refreshing is turned off. ui.input.plain puts an input bar under the web view with the
     * placeholder as hint, and its button answers the typed text.
     */
    @Test
    public void pullToRefreshAndInputBarAnswerThePage() throws Exception {
        CircleProcessActivity a = page(PAGE);
        JsBridgeWebView view = (JsBridgeWebView) a.findViewById(R.id.jsbridgewebview);
        call(a, "ui.pullToRefresh.enable", "{}");
        android.support.v4.widget.SwipeRefreshLayout refresh = (android.support.v4.widget.SwipeRefreshLayout) web(a).getParent();
        refresh.setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        assertEquals("0", reply(a).getString("errorCode"));
        assertTrue(!refresh.isRefreshing());

        call(a, "ui.input.plain", "{\"placeholder\":\"说点什么\",\"text\":\"\"}");
        EditText input = find(view, EditText.class);
        assertEquals("说点什么", input.getHint().toString());
        input.setText("收到");
        find(view, android.widget.Button.class).performClick();
        assertEquals("收到", reply(a).getJSONObject("result").getString("text"));
    }

    /**
     * Same depth-first search as findList for any view type; the unchecked cast only runs after
     * isInstance has matched.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * check_prev_refund_order_detail opens TuihuoFuheNeiqinActivity for a result. The test waits
     * until its confirm button is enabled, taps it, confirms the dialog, then waits for the screen
     * to finish. The request must name the order, and the result must carry BridgeReceiver.RELOAD
     * as true.
     */
    @Test
    public void returnReviewFromThePageSubmitsAndReloadsIt() throws Exception {
        login("13800000001", "123456");
        CircleProcessActivity a = page(PAGE);
        call(a, "biz.util.open", "{\"name\":\"check_prev_refund_order_detail\",\"params\":{\"orderNo\":\"RS202406050001\"}}");
        ShadowActivity.IntentForResult review = startedForResult(a);
        final TuihuoFuheNeiqinActivity r = open(TuihuoFuheNeiqinActivity.class, review.intent);
        waitUntil("the order", new Condition() {
            public boolean holds() {
                return r.findViewById(R.id.btn_sure).isEnabled();
            }
        });
        r.findViewById(R.id.btn_sure).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the review", new Condition() {
            public boolean holds() {
                return r.isFinishing();
            }
        });
        assertTrue(server.last("/CreateRefundOrder").param("strJson").contains("\"OrderNumber\":\"RS202406050001\""));
        Intent result = shadowOf(r).getResultIntent();
        assertTrue(result.getBooleanExtra(BridgeReceiver.RELOAD, false));

        // Handed back to the web screen, the reload flag reloads the web view exactly once and
        // turns the refresh spinner on.
        returns(a, review, result);
        assertEquals(1, shadowOf(web(a)).getReloadInvocations());
        assertTrue(((android.support.v4.widget.SwipeRefreshLayout) web(a).getParent()).isRefreshing());
    }

    /**
     * uploadImage with multiple and max 3 first shows a source dialog, and its photo item starts
     * PhotoWallActivity with max 3. A 40 by 30 JPEG written to the cache is returned under
     * photopath, and exactly one file reaches the upload.
     */
    @Test
    public void imagesFromThePhotoWallAreUploadedAndTheirNamesAnswered() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("13800000001", "123456");
        CircleProcessActivity a = page(PAGE);
        call(a, "biz.util.uploadImage", "{\"multiple\":true,\"max\":3}");
        ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_Photo).performClick();
        ShadowActivity.IntentForResult wall = startedForResult(a);
        assertEquals(PhotoWallActivity.class.getName(), wall.intent.getComponent().getClassName());
        assertEquals(3, wall.intent.getIntExtra("max", 0));

        File photo = new File(a.getCacheDir(), "田间.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        returns(a, wall, new Intent().putStringArrayListExtra("photopath", paths));
        awaitMessage(a, "the upload");
        assertEquals(1, server.last("/Upload/Multi").files.size());
        assertEquals(server.last("/Upload/Multi").reply.getAsJsonArray("datas").get(0).getAsString(),
                reply(a).getJSONArray("result").getString(0));
    }

    /**
     * address opens AreaSelectActivity. The returned area's full name and detail address are
     * joined with nothing between them in the answer. previewImage starts ImagePagerActivity with
     * current as the index and both URLs.
     */
    @Test
    public void addressAndImagePreviewOpenTheirScreens() throws Exception {
        CircleProcessActivity a = page(PAGE);
        call(a, "device.geolocation.address", "{}");
        ShadowActivity.IntentForResult picker = startedForResult(a);
        assertEquals(AreaSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        AreaModel area = new AreaModel();
        area.setFullname("辽宁省沈阳市和平区");
        area.setDetailAddress("示例路1号");
        returns(a, picker, new Intent().putExtra("result_key", area));
        assertEquals("辽宁省沈阳市和平区示例路1号",
                reply(a).getJSONObject("result").getJSONObject("value").getString("address"));

        call(a, "biz.util.previewImage", "{\"urls\":[\"http://app.agri-app.example/Img/a.jpg\",\"http://app.agri-app.example/Img/b.jpg\"],\"current\":1}");
        Intent pager = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("image_index", 0));
        assertEquals(2, pager.getStringArrayListExtra("image_urls").size());
    }

    /**
     * The capture intent carries an output URI, and the test writes a JPEG at that path.
     */
    @Test
    public void cameraPhotoIsUploadedAndItsNameAnswered() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("13800000001", "123456");
        CircleProcessActivity a = page(PAGE);
        call(a, "biz.util.uploadImageFromCamera", "{\"compression\":true}");
        ShadowActivity.IntentForResult camera = startedForResult(a);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        assertEquals(RequestCodeConfig.REQUESTCODE_CAMERA, camera.requestCode);

        // the camera app writes the photo where it was asked to
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(output.getPath());
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The result intent is null, so the screen must find the photo by the output URI it chose
        // and not in the result.
        returns(a, camera, null);
        awaitMessage(a, "the upload");
        assertEquals(server.last("/Upload/Multi").reply.getAsJsonArray("datas").get(0).getAsString(),
                reply(a).getJSONArray("result").getString(0));
    }
}
