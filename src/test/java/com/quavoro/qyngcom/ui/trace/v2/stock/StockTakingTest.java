/*
 * Runs one stock-taking order from end to end. Two boxes of one product are scanned, a second
 * product is chosen for clearing, and a remark is typed. The upload request body is then parsed
 * and checked field by field. Last, it checks that the local order, product-choice and remark
 * stores are empty once the upload succeeds.
 */
package com.quavoro.qyngcom.ui.trace.v2.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.interfaces.impl.StockOrderDBImpl;
import com.quavoro.qyngcom.interfaces.impl.StockProSelectDBImpl;
import com.quavoro.qyngcom.interfaces.impl.StockRemarkDBImpl;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.ui.trace.v2.TraceHomeTestBase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Recorded;

/**
 * Stock-taking from the home's 库存管理 entry: boxes scanned, a product chosen for clearing, the
 * order uploaded to the stock host as one JSON body.
 */
public class StockTakingTest extends TraceHomeTestBase {

    @Test
    public void scannedBoxesAndAClearedProductAreUploaded() throws Exception {
        Home home = home();
        click(home, R.id.ll_stock_manage);
        // Wrapped in a controller so the details screen can be paused and resumed after each child
        // screen closes, before its lists are read.
        ActivityController<StockDetailsActivity> c = controller(org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());
        StockDetailsActivity details = c.get();
        // an empty order opens the scanner at once
        StockQrScanActivity scanner = next(details, StockQrScanActivity.class);
        assertEquals("盘库扫描", text(scanner, R.id.tv_scan_title));
        scan(BOX1);
        waitToast("操作成功");
        scan(BOX2);
        waitToast("操作成功");
        assertEquals("2", text(scanner, R.id.tv_scan_num));
        scanner.finish();
        c.pause().resume();

        ListView scanned = (ListView) details.findViewById(R.id.lv_stock_scan);
        // One row holds both boxes, since they share a product; its texts joined by bars show the
        // product, its size and a scan count of 2.
        assertTrue(row(scanned, 0), row(scanned, 0).contains("示例除草剂A|规格型号:|500ml*20|扫码数量:|2|个|"));

        click(details, R.id.btn_choose_pro);
        ChooseProStockActivity choose = next(details, ChooseProStockActivity.class);
        ListView products = (ListView) choose.findViewById(R.id.lv_pro);
        // 示例除草剂B is chosen for clearing
        items(products).getView(1, null, products).findViewById(R.id.ck_pro).performClick();
        // Row 1 ticked gives a chosen count of 1; confirming then closes the chooser.
        assertEquals("已选1个", text(choose, R.id.tv_choose_num));
        click(choose, R.id.btn_choose_sure);
        assertTrue(choose.isFinishing());
        c.pause().resume();
        assertTrue(row((ListView) details.findViewById(R.id.lv_stock_choose), 0).contains("示例除草剂B"));

        click(details, R.id.ll_update);
        // The remark dialog's first EditText gets the text that the body's Remark field must
        // carry. Two confirmations follow: the remark dialog, then the upload question.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("月底盘库");
        press((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog(), OK);
        press(waitDialog("是否确认上传？"), OK);
        waitToast("操作成功");

        Recorded r = server.last("/PkManage/PkRecord/SaveCustomerRecord");
        JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
        assertEquals(501, body.get("CustomerID").getAsInt());
        assertEquals("月底盘库", body.get("Remark").getAsString());
        JsonArray lines = body.getAsJsonArray("DetailList");
        // DetailList puts the cleared product first, with ScanQuantity 0 and IsClear 1, and the
        // scanned product second. Its ScanCodeDetails list the box codes in scan order, BOX1 then
        // BOX2.
        assertEquals("{\"ProCode\":\"P0002\",\"ProName\":\"示例除草剂B\",\"ProSpecifications\":\"100g*50\",\"ScanQuantity\":0,\"IsClear\":1}",
                lines.get(0).toString());
        JsonObject scannedLine = lines.get(1).getAsJsonObject();
        assertEquals(2, scannedLine.get("ScanQuantity").getAsInt());
        assertEquals("[{\"BarCodeNumber\":\"" + BOX1 + "\"},{\"BarCodeNumber\":\"" + BOX2 + "\"}]",
                scannedLine.get("ScanCodeDetails").toString());
        // the uploaded order leaves nothing behind
        assertEquals(0, new StockOrderDBImpl().getOrderScanCount(OrderType.库存管理));
        assertTrue(new StockProSelectDBImpl().getProducts().isEmpty());
        assertNull(new StockRemarkDBImpl().getData());
    }
}
