/*
 * Robolectric tests of the editable review screens: each starts by class name and order number,
 * waits for a fixed number of product rows, takes the reviewer's input and posts the reviewed
 * order as JSON. awaitRows gates every test on the loaded rows; submit clicks confirm, accepts the
 * dialog, waits for the screen to finish and expects RESULT_OK. The validation tests click confirm
 * with input missing and expect a toast while the screen stays open. Pickers are not really
 * launched: their started intent is read and an answer is fed back through answer.
 */
package com.quavoro.qyngcom.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.ConfigModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The review screens the web pages open (biz.util.open check_prev_*_order_*): each loads its
 * notice by number, takes the reviewer's input and posts the reviewed notice.
 */
public class OrderReviewTest extends OrderTestBase {

    /**
     * It waits for an exact row count, not for any child, so a half-built list does not pass. A
     * screen that builds a different number of rows fails with the label "rows".
     */
    private static LinearLayout awaitRows(Activity a, final int count) {
        final LinearLayout rows = (LinearLayout) a.findViewById(R.id.ll_products_item);
        waitUntil("rows", new Condition() {
            @Override
            public boolean holds() {
                return rows.getChildCount() == count;
            }
        });
        return rows;
    }

    /**
     * The order matters: the confirm click raises the dialog, confirm presses its positive button,
     * and only a finishing screen has a final result code to assert.
     */
    private static void submit(final Activity a) {
        click(a.findViewById(R.id.btn_sure));
        confirm();
        waitUntil("the review to be sent", new Condition() {
            @Override
            public boolean holds() {
                return a.isFinishing();
            }
        });
        // RESULT_OK is what tells the opener that the review went through.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void shippingRequestIsSplitByChosenStore() {
        // isEdit true turns the detail screen into the shipping review.
        final Activity a = start("ui.trace.FahuoFuheActivity", "OrderNumber", "FS202406050001", "isEdit", true);
        LinearLayout rows = awaitRows(a, 2);
        assertEquals(7, strJsonObject(server.last("/Order/GetDetailById")).get("OrderType").getAsInt());
        assertTrue(texts(a.findViewById(R.id.pv_shouhuo)).contains("示例经销商(县级商)"));

        // 发货方式 from the server's list
        click(a.findViewById(R.id.tv_delivery_mode));
        Intent picker = awaitStarted(a);
        // The picker receives its options in the "dataes_key" extra. The test returns the first
        // option, and the screen shows it as the chosen delivery mode.
        ArrayList<ConfigModel> modes = (ArrayList<ConfigModel>) picker.getSerializableExtra("dataes_key");
        answer(a, picker, modes.get(0));
        assertEquals("物流配送", text(a, R.id.tv_delivery_mode).getText().toString());

        // the product line's store, picked on SelectStoreActivity
        View row = rows.getChildAt(0);
        click(row.findViewById(R.id.tv_order_fhck));
        // The started intent for the store picker is only recorded, so SelectStoreActivity is
        // built by hand from it. Its result intent is then relayed to the review screen through
        // answer.
        Intent stores = awaitStarted(a);
        // The store list is requested per product, with the row's product code.
        assertEquals("P0001", server.last("/GetStoreList").param("proCode"));
        Activity select = Robolectric.buildActivity(screen("ui.trace.SelectStoreActivity"), stores).setup().get();
        ListView list = (ListView) select.findViewById(R.id.lv_data);
        // The first store holds 4.5 boxes, less than the 10 filled in below, which sets up the
        // stock warning.
        assertTrue(texts(list.getChildAt(0)).startsWith("长春分仓|库存：4.5 箱|"));
        shadowOf(list).performItemClick(0);
        Serializable store = shadowOf(select).getResultIntent().getSerializableExtra("result_data_key");
        answer(a, stores, store);
        // Picking the store fills the send quantity and recomputes the total without any further
        // input.
        assertEquals("10", ((EditText) row.findViewById(R.id.et_order_fhsl)).getText().toString());
        assertEquals("1200.00元", text(a, R.id.tv_totalamout).getText().toString());

        // 10 to send from a store holding 4.5: the reviewer is warned but may go on
        click(a.findViewById(R.id.btn_sure));
        // Sending more than the stock raises a confirmation dialog, not a blocking toast, so the
        // test confirms and the review still goes through.
        assertEquals("发货数量大于库存，是否确定复核？", ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        confirm();
        waitUntil("the review to be sent", new Condition() {
            @Override
            public boolean holds() {
                return a.isFinishing();
            }
        });
        // CreateSaleOrder's strJson is an array of orders. With one store chosen, exactly one
        // order is expected.
        JsonArray orders = strJson(server.last("/CreateSaleOrder")).getAsJsonArray();
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals(802, order.get("MechanismId").getAsInt());
        assertEquals("物流配送", order.get("DeliveryMode").getAsString());
        JsonObject line = order.getAsJsonArray("DetailList").get(0).getAsJsonObject();
        assertEquals(10, line.get("SendQuantity").getAsInt());
    }

    @Test
    public void shippingRequestNeedsADeliveryMode() {
        Activity a = start("ui.trace.FahuoFuheActivity", "OrderNumber", "FS202406050001", "isEdit", true);
        awaitRows(a, 2);
        click(a.findViewById(R.id.btn_sure));
        // Without a delivery mode the confirm click stops at a toast, and the screen keeps
        // running.
        assertToast("请选择发货方式");
        assertFalse(a.isFinishing());
    }

    @Test
    public void transferFinanceReviewNeedsBothPrices() {
        Activity a = start("ui.trace.TiaohuoFuheCaiwuActivity", "data_ordernumber", "TS202406050001");
        View row = awaitRows(a, 2).getChildAt(0);
        click(a.findViewById(R.id.btn_sure));
        // Price validation runs before any dialog, so no confirm is needed to see the toast.
        assertToast("所有产品的调入和调出单价必填");

        ((EditText) row.findViewById(R.id.et_tiaoru_proprice)).setText("110");
        ((EditText) row.findViewById(R.id.et_tiaochu_proprice)).setText("100");
        // 8 received × 110, 10 sent × 100
        assertEquals("880.00元", text(a, R.id.tv_input_totalamout).getText().toString());
        // Both totals recompute as the prices are typed, without a click.
        assertEquals("1000.00元", text(a, R.id.tv_output_totalamout).getText().toString());
        submit(a);
        JsonObject line = strJsonObject(server.last("/FinanceCheckAllocationOrder")).getAsJsonArray("DetailList")
                .get(0).getAsJsonObject();
        // The line posts its received amount, 8 × 110 = 880, and the out price as typed.
        assertEquals(880, line.get("InputAmount").getAsInt());
        assertEquals(100, line.get("OutPrice").getAsInt());
    }

    @Test
    public void transferOfficeReviewChecksTheQuantitiesAddUp() {
        Activity a = start("ui.trace.TiaohuoFuheNeiqinActivity", "data_ordernumber", "TS202406050001");
        View row = awaitRows(a, 2).getChildAt(0);
        EditText in = (EditText) row.findViewById(R.id.et_tiaoru_num);
        // With 7 the received quantity plus gift quantity no longer equals the sent total, and the
        // toast names the product.
        in.setText("7");
        click(a.findViewById(R.id.btn_sure));
        assertToast("示例除草剂A的调入与赠货数量和不等于调出总量");

        // 8 makes the sums match, so the same confirm now goes through.
        in.setText("8");
        submit(a);
        JsonObject line = strJsonObject(server.last("/CreateAllocationOrder")).getAsJsonArray("DetailList")
                .get(0).getAsJsonObject();
        assertEquals(8, line.get("ProductQuantity").getAsInt());
    }

    @Test
    public void returnFinanceReviewNeedsEveryPrice() {
        Activity a = start("ui.trace.TuihuoFuheCaiWuActivity", "data_ordernumber", "RS202406050001");
        View row = awaitRows(a, 1).getChildAt(0);
        // A return request is loaded with type 8.
        assertEquals(8, strJsonObject(server.last("/Order/GetDetailById")).get("OrderType").getAsInt());
        click(a.findViewById(R.id.btn_sure));
        assertToast("所有的退货单价必填");

        ((EditText) row.findViewById(R.id.et_product_proprice)).setText("75");
        // This total field has no 元 suffix, unlike the other screens.
        assertEquals("375.00", text(a, R.id.tv_totalamout).getText().toString());
        submit(a);
        JsonObject line = strJsonObject(server.last("/FinanceCheckRefundOrder")).getAsJsonArray("DetailList")
                .get(0).getAsJsonObject();
        // The posted line amount equals the total shown, read back as an integer.
        assertEquals(375, line.get("TotalAmount").getAsInt());
    }
}
