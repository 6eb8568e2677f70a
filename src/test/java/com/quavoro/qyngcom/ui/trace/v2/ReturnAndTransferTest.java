/*
 * Tests of the return and transfer flows reached from the home screen: scanning boxes, deleting
 * one, uploading or signing, and checking what reaches the server and the local order database.
 * scanTwoBoxes, transfers and waitClosing are shared steps that assume a detail screen has already
 * started its scanner or is about to close. After a scanner or box list is finished, the detail is
 * paused and resumed so that it shows the new counts. The last test builds the transfer-order
 * detail screen directly with its order number extra.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.ui.trace.QrScanNormalActivity;
import com.quavoro.qyngcom.widget.ListView.mListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * Returns (退货管理 on the home) and transfers (调货管理): with a transfer order the server lists,
 * without one, and the transfer order's own detail screen.
 */
public class ReturnAndTransferTest extends TraceHomeTestBase {
    /**
     * A third box code, beyond BOX1 and BOX2, used to scan past the expected quantity.
     */
    private static final String BOX3 = "P000120000003240615";

    /** The scan the detail screen opened: two boxes scanned, then back to the detail. */
    private static void scanTwoBoxes(ActivityController<? extends Activity> detail) throws Exception {
        // next reads the scanner that the detail screen started, so the detail must have opened it
        // already.
        QrScanNormalActivity scanner = next(detail.get(), QrScanNormalActivity.class);
        scan(BOX1);
        // Each scan waits for its success toast before the next one, so the two scans do not
        // overlap.
        waitToast("操作成功");
        scan(BOX2);
        waitToast("操作成功");
        scanner.finish();
        // Pausing and resuming the detail stands in for returning to it, which is when it reloads
        // its counts.
        detail.pause().resume();
    }

    private static TiaoHuoListActivity transfers() throws Exception {
        Home home = home();
        click(home, R.id.ll_tiaohuoguanli);
        return next(home, TiaoHuoListActivity.class);
    }

    /**
     * A signed order closes its screen, so finishing marks that the signing has finished.
     */
    private static void waitClosing(final Activity screen) {
        waitUntil("the signed order closing", new Condition() {
            @Override
            public boolean holds() {
                return screen.isFinishing();
            }
        });
    }

    @Test
    public void aReturnIsScannedABoxDeletedAndUploaded() throws Exception {
        Home home = home();
        click(home, R.id.ll_tuihuoguanli);
        Intent intent = awaitStarted(home);
        ActivityController<TuiHuoOrderScanDetailActivity> detail = controller(intent);
        scanTwoBoxes(detail);
        shadowOf((ListView) detail.get().findViewById(R.id.lv_products)).performItemClick(0);
        TuiHuoOrderProductScanDetailActivity boxes = next(detail.get(), TuiHuoOrderProductScanDetailActivity.class);
        // Both scanned boxes are counted under the one product row.
        assertEquals("2", item(boxes, R.id.pv_scan_count, "扫码数量"));
        ListView list = (ListView) boxes.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // A long press deletes a box.
        items(list).getView(0, null, list).performLongClick();
        // After confirming the delete, the count drops from 2 to 1.
        press(waitDialog("确定删除箱码"), OK);
        assertEquals("1", item(boxes, R.id.pv_scan_count, "扫码数量"));
        boxes.finish();
        detail.pause().resume();

        click(detail.get(), R.id.ll_update);
        // The upload dialog shows the count after the delete, proving that the delete was stored.
        press(waitDialog("扫码数量:1"), OK);
        waitToast("操作成功");
        // A return upload posts OrderType 2.
        assertEquals("2", server.last("/RefundsOrder/Add").param("OrderType"));
        // A successful upload clears the order's local scans to 0.
        assertEquals(0, new TraceOrderDBImpl().getScanQuantity(intent.getStringExtra("intent_key_ordernumber")));
    }

    @Test
    public void aListedTransferOrderIsScannedWarnedWhenOverAndSigned() throws Exception {
        TiaoHuoListActivity list = transfers();
        ListView rows = ((mListView) list.findViewById(R.id.listview)).getListView();
        waitRows(rows, 1);
        // The transfer list asks the server for OrderType 3.
        assertEquals("3", server.last("/GetOrders").param("OrderType"));
        // The list has header views, so the first order sits at the header count, not at position
        // 0.
        shadowOf(rows).performItemClick(rows.getHeaderViewsCount());
        ActivityController<TiaoHuoOrderScanDetailActivity> detail = controller(awaitStarted(list));
        waitRows((ListView) detail.get().findViewById(R.id.lv_products), 2);
        assertEquals("示例省平台", item(detail.get(), R.id.pv_order_info, "调出机构"));

        click(detail.get(), R.id.ll_scan);
        QrScanNormalActivity scanner = next(detail.get(), QrScanNormalActivity.class);
        // The three scans are not gated by toasts; the third exceeds the expected quantity and
        // raises the warning dialog.
        scan(BOX1);
        scan(BOX2);
        scan(BOX3);
        waitDialog("扫描产品已超应扫数量");
        scanner.finish();
        detail.pause().resume();
        shadowOf((ListView) detail.get().findViewById(R.id.lv_products)).performItemClick(0);
        TiaoHuoOrderProductScanDetailActivity boxes = next(detail.get(), TiaoHuoOrderProductScanDetailActivity.class);
        // The warning only warns: the third box is kept.
        assertEquals("3", item(boxes, R.id.pv_scan_count, "扫码数量"));
        boxes.finish();

        click(detail.get(), R.id.ll_update);
        press(waitDialog("是否确认签收"), OK);
        waitClosing(detail.get());
        // RETURN_KEY_FINISH set to true in the result intent is what the signed screen returns to
        // its opener.
        assertTrue(shadowOf(detail.get()).getResultIntent().getBooleanExtra(TiaoHuoOrderScanDetailActivity.RETURN_KEY_FINISH, false));
        // The signing posts the number of the order picked from the list.
        assertEquals("DH202406010001", server.last("/AllocationOrder/Add").param("OrderNumber"));
    }

    @Test
    public void theTransferListRecreatedShowsOneOrderList() throws Exception {
        Home home = home();
        click(home, R.id.ll_tiaohuoguanli);
        ActivityController<TiaoHuoListActivity> list = controller(awaitStarted(home));
        // After the recreate the fragment manager must hold exactly one fragment, so the list is
        // not added a second time on restore.
        list.recreate();
        assertEquals(1, list.get().getSupportFragmentManager().getFragments().size());
        waitRows(((mListView) list.get().findViewById(R.id.listview)).getListView(), 1);
    }

    @Test
    public void aTransferWithoutOrderIsScannedAndSigned() throws Exception {
        TiaoHuoListActivity list = transfers();
        // This button starts the scan detail for a transfer without an order.
        click(list, R.id.btn_sign_no_bill);
        ActivityController<TiaoHuoNoApplyOrderScanDetailActivity> detail = controller(awaitStarted(list));
        scanTwoBoxes(detail);
        click(detail.get(), R.id.ll_update);
        press(waitDialog("扫码数量:2"), OK);
        waitClosing(detail.get());
        // Signing without an order posts the receiver as a plain parameter of /NoOrderNumberAdd.
        assertEquals("示例经销商", server.last("/NoOrderNumberAdd").param("Receiver"));
    }

    /** Nothing in the code starts this screen: the host does, with the order number. */
    @Test
    public void theTransferOrderDetailOpensItsScan() throws Exception {
        TiaohuoOrderDetailActivity detail = TraceHomeTestBase.<TiaohuoOrderDetailActivity>controller(new Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), TiaohuoOrderDetailActivity.class)
                .putExtra(TiaohuoOrderDetailActivity.INTENT_KEY_ORDERNUMBER, "DH202406010001")).get();
        final View scanRow = detail.findViewById(R.id.ll_weishangchuan);
        waitUntil("the order", new Condition() {
            @Override
            public boolean holds() {
                // isShown is true only when the row and all its ancestors are visible, which
                // happens once the order has loaded.
                return scanRow.isShown();
            }
        });
        assertEquals("王五", item(detail, R.id.pv_zhidan, "制单人员"));
        assertEquals("示例经销商", item(detail, R.id.pv_tiaorufang, "调入机构"));
        scanRow.performClick();
        // Clicking the scan row starts TiaoHuoOrderScanDetailActivity.
        assertEquals(TiaoHuoOrderScanDetailActivity.class.getName(), awaitStarted(detail).getComponent().getClassName());
        // After the click the order is kept in the local database.
        assertTrue(new TraceOrderDBImpl().hasSaveOrder("DH202406010001"));
    }
}
