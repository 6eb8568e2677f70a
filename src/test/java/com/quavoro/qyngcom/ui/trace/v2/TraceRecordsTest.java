/*
 * Walks the home's sign-for-goods, data-search, transfer and scan entries against the seeded test
 * server. Each test opens screens in turn through next, waits for lists to fill, taps rows by
 * their text, and then checks what the screens show and which request parameters reached the
 * server. The helpers share one pattern: rows are read through the adapter without header or
 * footer, while clicks use ListView positions. Two tests reshape server data mid-run, by cutting
 * the connection or editing stored records, to check retry and empty-result handling.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavoro.qyngcom.ui.trace.v2.stock.HistoryStockActivity;
import com.quavoro.qyngcom.LogisticsActivity;
import com.quavoro.qyngcom.MsgQRAcitivty;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.photo.HostAlbums;
import com.quavoro.qyngcom.widget.ListView.mListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;



/**
 * The home's 货物签收 and 数据查询 entries: goods signed for with a photo, the logistics of an
 * order, a bill with its scanned codes, the warehouse's products with their boxes.
 */
public class TraceRecordsTest extends TraceHomeTestBase {

    /**
     * mListView wraps a plain ListView, and the tests work on the inner one.
     */
    private static ListView list(Activity a, int id) {
        return ((mListView) a.findViewById(id)).getListView();
    }

    /** Taps the row whose texts contain the text. */
    private static void tap(ListView list, String text) {
        for (int i = 0; i < items(list).getCount(); i++) {
            if (row(list, i).contains(text)) {
                // Row texts come from the unwrapped adapter, but item clicks use ListView
                // positions that count headers. With one header, adapter row 0 is clicked as
                // position 1.
                list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
                return;
            }
        }
        // Reached only when no row's texts contain the text, which fails the test.
        throw new AssertionError("no row " + text);
    }

    /**
     * Waits until the TextView's text equals the given text exactly, not merely contains it.
     */
    private static void waitText(final Activity a, final int id, final String text) {
        waitUntil(text, new Condition() {
            @Override
            public boolean holds() {
                return text.equals(text(a, id));
            }
        });
    }

    /**
     * Opens 货物签收, waits for the four seeded orders, and opens SN202406100001. The wait for the
     * button's 签收入库 label makes sure the detail has loaded before the caller acts.
     */
    private SignInfoActivity signInfo() throws Exception {
        Home home = home();
        click(home, R.id.ll_huowuqianshou);
        SignInActivity signIn = next(home, SignInActivity.class);
        ListView orders = list(signIn, R.id.list_sign_in);
        waitRows(orders, 4);
        tap(orders, "SN202406100001");
        SignInfoActivity info = next(signIn, SignInfoActivity.class);
        waitText(info, R.id.btn_sign_in, "签收入库");
        return info;
    }

    /** The home's 数据查询, then its entry: the screen that entry starts. */
    private <T extends Activity> T fromDataSearch(int entry, Class<T> type) throws Exception {
        Home home = home();
        click(home, R.id.ll_shujuchaxun);
        DataSearchActivity search = next(home, DataSearchActivity.class);
        click(search, entry);
        return next(search, type);
    }

    @Test
    public void goodsAreSignedForWithAPhoto() throws Exception {
        HostAlbums albums = HostAlbums.install();
        SignInfoActivity info = signInfo();
        assertTrue(texts(info.findViewById(R.id.list_products_info)).contains("示例除草剂A"));
        click(info, R.id.btn_sign_in);
        SignInPicActivity pic = next(info, SignInPicActivity.class);
        click(pic, R.id.btn_sign_in_pic);
        // Submitting with no picture only toasts and starts nothing.
        assertEquals("请上传图片！", ShadowToast.getTextOfLatestToast());
        pic.openDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera).performClick();
        // Delivers a picture to the screen opened through the dialog's camera item. The remark is
        // set afterwards, while the photo is still being attached.
        albums.shoot(pic, 80, 60);
        ((android.widget.EditText) pic.findViewById(R.id.et_sign_mark)).setText("货已收到");
        // compdrr holding one entry is taken as the photo having been attached before submitting.
        waitUntil("the photo", new Condition() {
            @Override
            public boolean holds() {
                return pic.compdrr.size() == 1;
            }
        });
        click(pic, R.id.btn_sign_in_pic);
        waitUntil("the screens closed", new Condition() {
            @Override
            public boolean holds() {
                return pic.isFinishing();
            }
        });
        // A successful submit closes both the photo screen and the order screen beneath it.
        assertTrue(info.isFinishing());
        // The sign record travels as a JSON string in the strJson parameter, together with one
        // uploaded file.
        JsonObject sent = JsonParser.parseString(server.last("/Order/SubmitSignLogAdd").param("strJson")).getAsJsonObject();
        assertEquals("SN202406100001", sent.get("OrderNumber").getAsString());
        assertEquals("货已收到", sent.get("Remark").getAsString());
        assertEquals(1, server.last("/Order/SubmitSignLogAdd").files.size());
    }

    @Test
    public void anOrderShowsItsLogistics() throws Exception {
        SignInfoActivity info = signInfo();
        click(info, R.id.btn_logistics);
        TraceLogisticsActivity logistics = next(info, TraceLogisticsActivity.class);
        final ListView steps = (ListView) logistics.findViewById(R.id.listview);
        waitRows(steps, 2);
        assertEquals("SN202406100001", server.last("/GetLogisticsListByOrderNo").param("orderNo"));
        assertTrue(texts(logistics.findViewById(R.id.piv_head)).contains("WL20240610001"));
        // Row 1 is the second of the two logistics steps.
        assertTrue(row(steps, 1).contains("示例省平台"));
    }

    @Test
    public void aBillOpensWithItsScannedCodes() throws Exception {
        BillActivity bills = fromDataSearch(R.id.tv_bill_search, BillActivity.class);
        ListView rows = list(bills, R.id.list_bill);
        waitRows(rows, 2);
        // The bill list is requested for the member's circle, 501.
        assertEquals("501", JsonParser.parseString(server.last("/Order/List").param("strJson"))
                .getAsJsonObject().get("CircleId").getAsString());
        // an order waiting to be signed opens the sign screen
        tap(rows, "SN202406100001");
        // An order still waiting to be signed opens the sign screen rather than the bill detail.
        next(bills, SignInfoActivity.class);
        tap(rows, "XS202406010001");
        BillInfoActivity bill = next(bills, BillInfoActivity.class);
        ListView products = (ListView) bill.findViewById(R.id.list_products_info);
        waitRows(products, 1);
        products.performItemClick(null, 0, 0);
        InfoProductsActivity codes = next(bill, InfoProductsActivity.class);
        String codeRow = row(list(codes, R.id.list_products_info), 0);
        // texts puts "|" after each non-empty visible text, so labels and values alternate in this
        // string.
        assertTrue(codeRow, codeRow.contains("产品箱码:|P000220000021240601|数据状态:|上级未发货|"));
    }

    @Test
    public void tappingTheBillListFooterOpensNothing() throws Exception {
        BillActivity bills = fromDataSearch(R.id.tv_bill_search, BillActivity.class);
        ListView rows = list(bills, R.id.list_bill);
        waitRows(rows, 2);
        // ListView.getCount includes headers and footers, so count minus one is the footer's
        // position. Tapping it must start no screen.
        rows.performItemClick(null, rows.getCount() - 1, 0);
        assertNull(shadowOf(bills).getNextStartedActivity());
    }

    @Test
    public void theWarehouseShowsItsProductsAndTheirBoxes() throws Exception {
        WareHouseActivity house = fromDataSearch(R.id.tv_warehouse_search, WareHouseActivity.class);
        ListView products = (ListView) house.findViewById(R.id.list_products);
        waitRows(products, 2);
        assertEquals("15.50  箱", text(house, R.id.tv_stock_num));
        tap(products, "示例除草剂A");
        BoxInfoActivity boxes = next(house, BoxInfoActivity.class);
        waitRows(list(boxes, R.id.list_store), 2);
        assertEquals("P0001", server.last("/GetStoreBoxCodeByProCodePK").param("ProCode"));
        assertTrue(row(list(boxes, R.id.list_store), 1).contains("P000120000102240601"));
        // Loading the boxes raised no toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTransferOrderOfTheListOpensForScanning() throws Exception {
        Home home = home();
        click(home, R.id.ll_tiaohuoguanli);
        TiaoHuoListActivity transfers = next(home, TiaoHuoListActivity.class);
        // The loop leaves tab as the last fragment the manager lists.
        com.quavoro.qyngcom.ui.trace.v2.fragment.TiaohuoListFragment tab = null;
        for (android.support.v4.app.Fragment f : transfers.getSupportFragmentManager().getFragments()) {
            tab = (com.quavoro.qyngcom.ui.trace.v2.fragment.TiaohuoListFragment) f;
        }
        ListView rows = tab.listview.getListView();
        waitRows(rows, 1);
        // The transfer list is requested with OrderType 3.
        assertEquals(3, JsonParser.parseString(server.last("/GetOrders").param("strJson"))
                .getAsJsonObject().get("OrderType").getAsInt());
        tap(rows, "DH202406010001");
        TiaoHuoOrderScanDetailActivity scan = next(transfers, TiaoHuoOrderScanDetailActivity.class);
        assertEquals("DH202406010001", scan.getIntent().getStringExtra("intent_key_ordernumber"));
    }

    @Test
    public void aScannedBoxShowsWhereItWent() throws Exception {
        // home() is built only for its refresh, so the code rules and product data are in place
        // before BOX1 is scanned.
        home();
        MsgQRAcitivty qr = Robolectric.buildActivity(MsgQRAcitivty.class).setup().get();
        scan(BOX1);
        final LogisticsActivity check = next(qr, LogisticsActivity.class);
        waitUntil("the trail", new Condition() {
            @Override
            public boolean holds() {
                return check.findViewById(R.id.ll_logistics).getVisibility() == android.view.View.VISIBLE;
            }
        });
        // The scanned code is sent to the check as LogisticsCode.
        assertEquals(BOX1, JsonParser.parseString(server.last("/SecurityCheck").param("strJson"))
                .getAsJsonObject().get("LogisticsCode").getAsString());
        ListView trail = (ListView) check.findViewById(R.id.list_logistics);
        assertEquals(2, trail.getAdapter().getCount());
        // the latest step first
        assertTrue(row(trail, 0).contains("接收方: 示例经销商"));
    }

    @Test
    public void aScannedBottleOpensItsTracePage() throws Exception {
        home();
        MsgQRAcitivty qr = Robolectric.buildActivity(MsgQRAcitivty.class).setup().get();
        scan("http://trace.example/qr/s/B0001");
        TraceDetailActivity page = next(qr, TraceDetailActivity.class);
        android.webkit.WebView web = find(page.getWindow().getDecorView(), android.webkit.WebView.class);
        // The page's WebView loads a URL beginning with the scanned address.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://trace.example/qr/s/B0001"));
    }

    @Test
    public void theStockHistoryIsTheCustomersPage() throws Exception {
        HistoryStockActivity history = fromDataSearch(R.id.tv_stock_search, HistoryStockActivity.class);
        String url = shadowOf(find(history.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl();
        // The page URL is the API list address plus a token query, ending with the member's
        // customer id 501.
        assertTrue(url, url.startsWith(com.quavoro.qyngcom.base.API.getPkList() + "?token=") && url.endsWith("&customerId=501"));
    }

    @Test
    public void billsAreFilteredByReceiver() throws Exception {
        BillActivity bills = fromDataSearch(R.id.tv_bill_search, BillActivity.class);
        ListView rows = list(bills, R.id.list_bill);
        waitRows(rows, 2);
        // A menu item with id Menu.NONE is enough to open the filter popup.
        bills.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.view.Menu.NONE));
        android.view.View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((android.widget.EditText) pop.findViewById(R.id.et_collect_mechanism)).setText("示例经销商");
        pop.findViewById(R.id.btn_search).performClick();
        // Filtering by receiver leaves one of the two bills, and the request carries the receiver
        // name.
        waitRows(rows, 1);
        assertEquals("示例经销商", JsonParser.parseString(server.last("/Order/List").param("strJson"))
                .getAsJsonObject().get("Receiver").getAsString());
        assertTrue(row(rows, 0).contains("SN202406100001"));
    }

    /**
     * PageIndex of the latest box-code request.
     */
    private int boxPage() {
        return JsonParser.parseString(server.last("/GetStoreBoxCodeByProCodePK").param("strJson"))
                .getAsJsonObject().get("PageIndex").getAsInt();
    }

    @Test
    public void aBoxPageThatFailedIsAskedForAgain() throws Exception {
        // 21 records: a second page of box codes
        for (int i = 0; i < 20; i++) {
            // Twenty extra records, each with a distinct code built from 200 + i, are added for
            // P0001 at store 501.
            server.add(BackendServer.key("fch", "/Service/InventoryVipCenter/GetStoreBoxCodeByProCodePK"),
                    "{\"StoreId\":501,\"ProCode\":\"P0001\",\"StoreProductDetailList\":[{\"ProName\":\"示例除草剂A\",\"LogisticsCode\":\"P00012000" + (200 + i) + "240601\"}]}");
        }
        WareHouseActivity house = fromDataSearch(R.id.tv_warehouse_search, WareHouseActivity.class);
        ListView products = (ListView) house.findViewById(R.id.list_products);
        waitRows(products, 2);
        tap(products, "示例除草剂A");
        BoxInfoActivity boxes = next(house, BoxInfoActivity.class);
        // The first page has been answered before the connection is cut.
        awaitAnswers();
        serverDown();
        boxes.loadMore();
        awaitAnswers();
        // Pointing http.proxyPort back at the server's port lets the next request reach it.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        boxes.loadMore();
        awaitAnswers();
        // The page that failed is asked for again as 2, not skipped. The following load asks for
        // 3.
        assertEquals(2, boxPage());
        boxes.loadMore();
        awaitAnswers();
        assertEquals(3, boxPage());
    }

    @Test
    public void aWarehouseRefreshedEmptyShowsNoProducts() throws Exception {
        WareHouseActivity house = fromDataSearch(R.id.tv_warehouse_search, WareHouseActivity.class);
        ListView products = (ListView) house.findViewById(R.id.list_products);
        waitRows(products, 2);
        // Moves every stored product record to store 999, so a refresh for store 501 finds
        // nothing.
        for (JsonObject product : server.records(BackendServer.key("fch", "/Service/InventoryVipCenter/GetUserStorePKList"))) {
            product.addProperty("StoreId", 999);
        }
        house.onRefresh();
        waitRows(products, 0);
        // With no products, the stock total falls to "0  箱".
        assertEquals("0  箱", text(house, R.id.tv_stock_num));
    }

    /**
     * Opens the filter popup through the options menu and returns its content view.
     */
    private android.view.View billFilter(BillActivity bills) {
        bills.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.view.Menu.NONE));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Returns the JSON text of ProCode, so a string comes back quoted as "\"P0001\"" and a missing
     * field gives "null".
     */
    private String billProCode() {
        return String.valueOf(JsonParser.parseString(server.last("/Order/List").param("strJson"))
                .getAsJsonObject().get("ProCode"));
    }

    @Test
    public void aReopenedBillFilterKeepsItsProduct() throws Exception {
        // Adds a product with a specification so the filter has something to pick.
        server.add(BackendServer.key("fch", "/Service/Product/SelfList"),
                "{\"ProCode\":\"P0001\",\"ProName\":\"示例除草剂A\",\"ProSpecifications\":\"500ml*20\"}");
        BillActivity bills = fromDataSearch(R.id.tv_bill_search, BillActivity.class);
        waitRows(list(bills, R.id.list_bill), 2);
        android.view.View pop = billFilter(bills);
        // Opens the product picker, then takes the first product and its first specification.
        pop.findViewById(R.id.tv_product_info).performClick();
        ((ListView) pop.findViewById(R.id.list_products)).performItemClick(null, 0, 0);
        ((ListView) pop.findViewById(R.id.list_spec)).performItemClick(null, 0, 0);
        pop.findViewById(R.id.btn_search).performClick();
        awaitAnswers();
        assertEquals("\"P0001\"", billProCode());
        // opened again, the filter shows the product and searches with it
        billFilter(bills).findViewById(R.id.btn_search).performClick();
        awaitAnswers();
        assertEquals("\"P0001\"", billProCode());
    }
}
