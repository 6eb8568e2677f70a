/*
 * Walks the stock-activation flow of the full app. The menu opens ActivationManagerActivity, whose
 * web page asks the JS bridge by name for the customer page or the history. The customer page
 * starts the customer picker for a result; once a customer comes back, it creates a local order
 * and moves on to that order's scan detail. Scanned codes fill the order, the upload goes to
 * /Active/ScanCodeAddIntegral, and the history and bill screens list what the fake host returns.
 * Each screen is built by hand from the intent the previous screen started, so the tests follow
 * the order in which the app opens them. The helpers orders, server, scan, answer, rules, products
 * and order are inherited.
 */
package com.quavoro.qyngcom.ui.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavoro.jsbridge.jsbridge.BridgeWebView;
import com.quavoro.jsbridge.widget.JsBridgeWebView;
import com.quavoro.qyngcom.FullApp;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.ui.crm.CustomerSelectedActivity;
import com.quavoro.qyngcom.ui.activation.db.ActivationInfoDBImpl;
import com.quavoro.qyngcom.ui.activation.model.ActivationOrderModel;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.quavoro.qyngcom.widget.ProductItemView;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;

/**
 * Stock activation from the full app's menu: the web home and its bridge, the customer picker,
 * scanning an order and uploading it, the history and a bill's records.
 */
@Category(FullApp.class)
public class ActivationJobsTest extends ActivationTestBase {

    /**
     * setup() brings the activity to resumed; idling afterwards runs work posted during creation
     * before the test looks at the screen.
     */
    private static <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Robolectric removes the intent from its queue when it is read, so a second call returns the
     * next started screen. If nothing was started, i is null and the test fails on getComponent.
     */
    private static Intent next(android.app.Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * mListView wraps a ListView; the tests reach the inner one to count, read and click rows.
     */
    private static ListView list(android.app.Activity a) {
        return ((mListView) a.findViewById(R.id.listview)).getListView();
    }

    /** The page asks the bridge to open the native screen of that name. */
    private static void open(WebView web, String name) throws Exception {
        // Builds a bridge message for the handler biz.util.open with a callback id and the screen
        // name in data.name. For example, "activeCode" is expected to start
        // ActivationSelectCustomerActivity.
        String m = "{\"handlerName\":\"biz.util.open\",\"callbackId\":\"cb_1\",\"data\":{\"name\":\"" + name + "\",\"params\":{}}}";
        // The message is URL-encoded, prefixed with BridgeWebView.MESSAGE_URL and handed to the
        // WebViewClient's shouldOverrideUrlLoading, as if the page had navigated to it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BridgeWebView.MESSAGE_URL + URLEncoder.encode(m, "UTF-8"));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theMenuEntryOpensTheWebHomeWhoseBridgeOpensScanAndHistory() throws Exception {
        ActivationManagerActivity home = open(ActivationManagerActivity.class, tapMenu());
        assertEquals("库存激活", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        WebView web = ((JsBridgeWebView) home.findViewById(R.id.jsbridgewebview)).getWebView();
        // The home page must load the activation controller with the signed-in user's token in its
        // query.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(
                "http://app.agri-app.example/Service/Approve/OtherView?controller=coinactive&isAndroid=1&token=t1002"));

        open(web, "activeCode");
        next(home, ActivationSelectCustomerActivity.class);
        open(web, "activeCodeOperateList");
        next(home, ActivationHistoryActivity.class);
    }

    @Test
    public void thePickedCustomerStartsALocalActivationOrder() {
        ActivationSelectCustomerActivity page = open(ActivationSelectCustomerActivity.class, new Intent());
        // The customer page starts the picker for a result when it is created. The test opens the
        // picker from that same intent, and receiveResult later delivers the picker's result code
        // and intent back to the page.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        CustomerSelectedActivity select = open(CustomerSelectedActivity.class, picker.intent);
        ListView list = pickerRows(select, 5);
        // Picks the row at position 4, whose customer 示例经销商 and phone then show on the page.
        list.performItemClick(null, 4, 0);
        shadowOf(page).receiveResult(picker.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        ProductItemView customer = (ProductItemView) page.findViewById(R.id.item_customer);
        assertEquals("示例经销商", customer.getProductSetViewByTitle("激活客户").getCount());
        assertEquals("13900000001", customer.getProductSetViewByTitle("联系电话").getCount());
        page.findViewById(R.id.ll_saoma).performClick();

        // The new order's number travels as the intent_key_ordernumber extra. The order is stored
        // with type "180", and ActivationInfoDBImpl holds its circle, contact and saler.
        String number = next(page, ActivationOrderScanDetailActivity.class).getStringExtra("intent_key_ordernumber");
        // The customer page finishes itself once it has handed the order to the scan detail.
        assertTrue(page.isFinishing());
        assertEquals("180", orders.getOrderByOrderNum(number).getOrderType());
        ActivationOrderModel info = new ActivationInfoDBImpl().getActivationOrderModel(number);
        assertEquals("501", info.getCircleId());
        assertEquals("张三", info.getContactName());
        assertEquals("1002", info.getSalerId());
    }

    @Test
    public void theFirstScanFromTheMenuOnAFreshLoginOffersTheRefreshAndThenChecksTheCode() throws Exception {
        ActivationManagerActivity home = open(ActivationManagerActivity.class, tapMenu());
        open(((JsBridgeWebView) home.findViewById(R.id.jsbridgewebview)).getWebView(), "activeCode");
        ActivationSelectCustomerActivity page = open(ActivationSelectCustomerActivity.class,
                next(home, ActivationSelectCustomerActivity.class));
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        CustomerSelectedActivity select = open(CustomerSelectedActivity.class, picker.intent);
        ListView list = pickerRows(select, 5);
        // Searches the adapter by type and customer name rather than by position, clicking the row
        // whose CustomerModel is 示例零售店.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof CustomerModel && "示例零售店".equals(((CustomerModel) row).getCustomerName())) {
                list.performItemClick(null, i, 0);
            }
        }
        shadowOf(page).receiveResult(picker.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        page.findViewById(R.id.ll_saoma).performClick();
        ActivationOrderScanDetailActivity detail = open(ActivationOrderScanDetailActivity.class,
                next(page, ActivationOrderScanDetailActivity.class));
        ActivationQrScanActivity scanner = open(ActivationQrScanActivity.class, next(detail, ActivationQrScanActivity.class));

        // No code rules stored yet: the scan offers to fetch them, then checks the code.
        scan("P00012000555520200312");
        // Checking that the OK button reads 更新数据 tells this prompt apart from any other dialog.
        waitUntil("the refresh prompt", new Condition() {
            public boolean holds() {
                return dialog() != null && dialog().isShowing()
                        && "更新数据".equals(((AlertDialog) dialog()).getButton(OK).getText().toString());
            }
        });
        // After OK, the same code is scanned again and this time counted, leaving one scanned
        // code.
        clickButton(OK);
        scan("P00012000555520200312");
        scanned(scanner, 1);
    }

    @Test
    public void scannedCodesAreShownUploadedAndTheirResultsListed() {
        // rules() stores the code rules up front, so the refresh prompt of the previous test is
        // not expected here, while products are still missing.
        rules();
        String number = order();
        // The controller is kept so that pause().resume() can later take the detail through a
        // resume after the scanner closes; the detail then shows both codes.
        ActivityController<ActivationOrderScanDetailActivity> c = Robolectric.buildActivity(
                ActivationOrderScanDetailActivity.class, new Intent().putExtra("intent_key_ordernumber", number)).setup();
        ActivationOrderScanDetailActivity detail = c.get();
        // An order without codes opens the scanner at once.
        ActivationQrScanActivity scanner = open(ActivationQrScanActivity.class, next(detail, ActivationQrScanActivity.class));
        assertEquals("激活扫描", ((TextView) scanner.findViewById(R.id.tv_scan_title)).getText().toString());
        // Products not fetched yet: the scanner offers to fetch them.
        scan(BOX1);
        answer(OK);
        // The first BOX1 scan went to the fetch prompt, so it is scanned again before BOX2.
        scan(BOX1);
        scan(BOX2);
        scanned(scanner, 2);
        scanner.finish();

        c.pause().resume();
        assertEquals(2, rows((ListView) detail.findViewById(R.id.lv_products)));
        ProductItemView total = (ProductItemView) detail.findViewById(R.id.pv_order_statistics);
        assertEquals("2", total.getProductSetViewByTitle(detail.getString(R.string.trace_totalscanquantity)).getCount());
        ((ListView) detail.findViewById(R.id.lv_products)).performItemClick(null, 0, 0);
        ActivationProductScanDetailActivity product = open(ActivationProductScanDetailActivity.class,
                next(detail, ActivationProductScanDetailActivity.class));
        assertEquals("1", ((ProductItemView) product.findViewById(R.id.pv_scan_count)).getProductSetViewByTitle("扫码数量").getCount());
        assertEquals(BOX1, value((ListView) product.findViewById(R.id.listview), 0, product.getString(R.string.xianghao)));

        // The upload asks for confirmation first, and answer(OK) sends it.
        detail.findViewById(R.id.ll_update).performClick();
        answer(OK);
        JsonObject sent = request("/Active/ScanCodeAddIntegral").fields;
        assertEquals(501, sent.get("circleId").getAsInt());
        assertEquals("专家乙", sent.get("salerName").getAsString());
        // codes arrives as a JSON string inside the request body, so it is parsed a second time.
        // Element 1 belongs to BOX2 and carries product code P0002.
        JsonArray codes = JsonParser.parseString(sent.get("codes").getAsString()).getAsJsonArray();
        assertEquals(2, codes.size());
        assertEquals("P0002", codes.get(1).getAsJsonObject().get("Pro_Code").getAsString());
        // After the reply, the local codes are cleared and a result dialog shows. Waiting for both
        // keeps the emptiness check from running before the reply.
        waitUntil("the result", new Condition() {
            public boolean holds() {
                return orders.getScanQuantity(number) == 0 && dialog().isShowing();
            }
        });
        assertTrue(orders.getScanCount(number).getDetailList().isEmpty());

        // OK on the result dialog is expected to finish the detail and start
        // ActivationDetailActivity, which lists each code's outcome with the host's failure
        // reason.
        clickButton(OK);
        assertTrue(detail.isFinishing());
        ActivationDetailActivity results = open(ActivationDetailActivity.class, next(detail, ActivationDetailActivity.class));
        ListView list = list(results);
        assertEquals(2, rows(list));
        assertEquals(BOX1, value(list, 0, "产品箱码"));
        assertEquals("该箱码不属于此客户", value(list, 1, "失败原因"));
    }

    @Test
    public void historyListsLocalOrdersAboveTheHostsBillsAndOpensThem() {
        String number = order();
        products();
        // Opens the scanner directly with order type 180 and the local order number, giving the
        // history a local order that has one code.
        ActivationQrScanActivity scanner = open(ActivationQrScanActivity.class, new Intent()
                .putExtra(ActivationQrScanActivity.ORDER_CODE, 180).putExtra(ActivationQrScanActivity.ORDER_ID, number));
        scan(BOX1);
        scanned(scanner, 1);
        scanner.finish();

        ActivationHistoryActivity history = open(ActivationHistoryActivity.class, new Intent());
        ListView list = list(history);
        // Three rows are expected: the local, not-uploaded order first, then the host's bills.
        waitForRows(list, 3);
        // The first page of the history is requested with an empty lastId.
        assertEquals("", request("/Active/GetOperateList").param("lastId"));
        assertEquals("未上传", value(list, 0, "激活状态"));
        assertEquals("示例经销商", value(list, 0, "激活客户"));
        assertEquals("JH202406050002", value(list, 1, "激活单号"));
        assertEquals("部分成功", value(list, 1, "激活状态"));

        list.performItemClick(null, 0, 0);
        // A local row reopens that order's scan detail with the same order number. A host bill row
        // instead opens ActivationDetailActivity, which asks for records by billId.
        assertEquals(number, next(history, ActivationOrderScanDetailActivity.class).getStringExtra("intent_key_ordernumber"));
        list.performItemClick(null, 1, 0);
        ActivationDetailActivity bill = open(ActivationDetailActivity.class, next(history, ActivationDetailActivity.class));
        ListView records = list(bill);
        waitForRows(records, 2);
        assertEquals("1052", request("/Active/GetOperateByBilldId").param("billId"));
        assertEquals("失败", value(records, 0, "激活状态"));
        assertEquals("该箱码已被激活", value(records, 0, "失败原因"));
    }
}
