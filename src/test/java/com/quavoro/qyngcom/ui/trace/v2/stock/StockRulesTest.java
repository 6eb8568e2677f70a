/*
 * Drives the stock-taking screens from the home screen and checks the rules the assertions spell
 * out. A box counts once, and codes of products outside the customer's range are refused. A
 * product that was scanned cannot also be cleared, and a scanned box can be taken out with a long
 * press. An empty order is not uploaded, a company with no purchased products gets no stock entry,
 * and an unsent order shows in the upload centre and opens again. Most tests begin with openStock,
 * which stores the details controller and the first scanner in fields that the test body then
 * drives.
 */
package com.quavoro.qyngcom.ui.trace.v2.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.trace.v2.LogSendActivity;
import com.quavoro.qyngcom.ui.trace.v2.TraceHomeTestBase;
import com.quavoro.qyngcom.ui.trace.v2.fragment.LogStockFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What stock-taking accepts: only new boxes of the customer's own products, a product either
 * scanned or cleared, a box taken out again, an upload only with something in it; and where an
 * unsent order waits.
 */
public class StockRulesTest extends TraceHomeTestBase {

    /**
     * Held as a controller rather than a bare activity so tests can run it through pause and
     * resume after a child screen closes and before its lists are read.
     */
    private ActivityController<StockDetailsActivity> details;
    /**
     * The scanner that the details screen starts next, set by openStock; tests finish it to return
     * to the details screen.
     */
    private StockQrScanActivity scanner;

    /** The home's stock order, its scanner open. */
    private Home openStock() throws Exception {
        // Taps the stock entry and wraps the started intent in a controller. The next activity
        // from the details screen must be the scanner, since the order has no box yet.
        Home home = home();
        click(home, R.id.ll_stock_manage);
        details = controller(shadowOf(home).getNextStartedActivity());
        scanner = next(details.get(), StockQrScanActivity.class);
        return home;
    }

    /**
     * The second scan of BOX1 is refused with the already-queued message instead of counting
     * again. The code outside the range raises a dialog that must be closed with OK, and the count
     * stays at 1 from the first BOX1 alone.
     */
    @Test
    public void aBoxIsCountedOnceAndOnlyTheCustomersProductsAreTaken() throws Exception {
        openStock();
        scan(BOX1);
        waitToast("操作成功");
        scan(BOX1);
        waitToast("此物流码已加入待上传列表，请查验后继续操作！");
        // 示例杀虫剂C is not among the customer's products
        scan("P000320000001240615");
        press(waitDialog("扫描产品不在客户经销范围内"), OK);
        assertEquals("1", text(scanner, R.id.tv_scan_num));
    }

    /**
     * Row 0 of the choose list is the product already scanned through BOX1, so ticking it only
     * toasts its name and leaves the box unticked. Row 1 is then ticked for clearing and
     * confirmed.
     */
    @Test
    public void aProductIsEitherScannedOrCleared() throws Exception {
        openStock();
        scan(BOX1);
        waitToast("操作成功");
        scanner.finish();
        click(details.get(), R.id.btn_choose_pro);
        ChooseProStockActivity choose = next(details.get(), ChooseProStockActivity.class);
        ListView products = (ListView) choose.findViewById(R.id.lv_pro);
        CheckBox scanned = (CheckBox) items(products).getView(0, null, products).findViewById(R.id.ck_pro);
        scanned.performClick();
        assertEquals("示例除草剂A-500ml*20已扫码，无法进行清库操作", ShadowToast.getTextOfLatestToast());
        assertFalse(scanned.isChecked());
        items(products).getView(1, null, products).findViewById(R.id.ck_pro).performClick();
        click(choose, R.id.btn_choose_sure);

        // A new scanner is built from a copy of the first scanner's intent; its count of 1 shows
        // it reads the same order. A code of the product just chosen for clearing is then refused
        // by dialog and adds nothing.
        StockQrScanActivity again = Robolectric.buildActivity(StockQrScanActivity.class, new Intent(scanner.getIntent())).setup().get();
        scan("P000220000001240615");
        press(waitDialog("无法扫描清库产品"), OK);
        assertEquals("1", text(again, R.id.tv_scan_num));
    }

    /**
     * Two boxes of one product give one row on the details screen, and its box list holds both. In
     * that list row 1 is BOX1, as the dialog text shows; OK removes it, leaving one row and a scan
     * count of 1.
     */
    @Test
    public void aBoxScannedByMistakeIsTakenOutOfItsProduct() throws Exception {
        openStock();
        scan(BOX1);
        waitToast("操作成功");
        scan(BOX2);
        waitToast("操作成功");
        scanner.finish();
        // Pause and resume come after the scanner closes and before the list is read, so the
        // scanned product's row is there to click.
        details.pause().resume();
        ListView scanned = (ListView) details.get().findViewById(R.id.lv_stock_scan);
        items(scanned).getView(0, null, scanned).performClick();
        StockScanDetailActivity boxes = next(details.get(), StockScanDetailActivity.class);
        ListView rows = (ListView) boxes.findViewById(R.id.listview);
        assertEquals(2, rows.getAdapter().getCount());
        rows.getAdapter().getView(1, null, rows).performLongClick();
        press(waitDialog(BOX1), OK);
        assertEquals(1, rows.getAdapter().getCount());
        // The expected strings end each text with a bar, so the tail checked here is label, number
        // and unit in that order.
        String count = texts(boxes.findViewById(R.id.pv_scan_count));
        assertTrue(count, count.endsWith("扫码数量:|1|个|"));
    }

    /**
     * With the scanner closed and nothing scanned, tapping upload only shows the prompt toast. A
     * null last request for the save path shows that nothing was sent.
     */
    @Test
    public void anEmptyOrderIsNotUploaded() throws Exception {
        openStock();
        scanner.finish();
        click(details.get(), R.id.ll_update);
        assertEquals("请先添加盘库信息", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/SaveCustomerRecord"));
    }

    /**
     * Changing company opens a list dialog, and its first entry is picked by item click.
     */
    @Test
    public void aCompanyWithoutProductsHasNoStockTaking() throws Exception {
        Home home = home();
        // switched to 示例零售店 (502), which has bought no product
        click(home, R.id.tv_change_user);
        waitUntil("the companies", new Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog;
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Waits until no progress dialog is showing and the last product request names company
        // 502, so home has finished loading that company before the stock entry is tapped.
        waitUntil("the company's products", new Condition() {
            @Override
            public boolean holds() {
                for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d instanceof ProgressDialog && d.isShowing()) return false;
                }
                return server.last("/GetInCprListByCustomer").param("data").contains("502");
            }
        });
        assertEquals("示例零售店", text(home, R.id.tv_show_content));
        click(home, R.id.ll_stock_manage);
        assertEquals("客户无进货产品，请查看客户进货关系", ShadowToast.getTextOfLatestToast());
        // The toast alone answers the tap; no screen is started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * One scanned box left unsent shows as one item on home and in the fourth tab's title. The
     * ViewPager is moved to index 3, and the stock fragment is found among the fragment manager's
     * fragments because the test has no direct handle to it.
     */
    @Test
    public void anUnsentOrderWaitsInTheUploadCentreAndOpensAgain() throws Exception {
        openStock();
        scan(BOX1);
        waitToast("操作成功");
        scanner.finish();
        Home home = home();
        assertEquals("1条未上传", text(home, R.id.tv_stock_num));
        click(home, R.id.ll_shujushangchuan);
        LogSendActivity upload = next(home, LogSendActivity.class);
        assertEquals("发货|退货|调货|盘库( 1 )|", texts(upload.findViewById(R.id.tab)));
        ((ViewPager) upload.findViewById(R.id.viewpager)).setCurrentItem(3);
        // If no LogStockFragment is attached, tab stays null and the next line fails; if there are
        // several, the loop keeps the last one.
        LogStockFragment tab = null;
        for (Fragment f : upload.getSupportFragmentManager().getFragments()) {
            if (f instanceof LogStockFragment) tab = (LogStockFragment) f;
        }
        ListView list = tab.listview.getListView();
        // The unsent order has no number yet, so its row shows the placeholder text in place of
        // one.
        assertTrue(row(list, 0).contains("单据编号:|提交后自动生成|操作人员:|会员甲|"));
        list.performItemClick(null, 0, 0);
        StockDetailsActivity again = next(upload, StockDetailsActivity.class);
        // The reopened screen must carry the same order number extra as the screen openStock
        // started.
        assertEquals(details.get().getIntent().getStringExtra(StockDetailsActivity.INTENT_KEY_ORDER_NUMBER),
                again.getIntent().getStringExtra(StockDetailsActivity.INTENT_KEY_ORDER_NUMBER));
        // with a box in it, the order opens on its list, not on the scanner
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * Upload opens the remark dialog, which is cancelled, and the main looper is idled so the
     * cancel is handled. The test has no assertion of its own: it relies on next finding the
     * box-list screen started after the product row is clicked.
     */
    @Test
    public void theRemarkDialogCancelledLeavesTheProductsOpen() throws Exception {
        openStock();
        scan(BOX1);
        waitToast("操作成功");
        scanner.finish();
        details.pause().resume();
        click(details.get(), R.id.ll_update);
        ShadowDialog.getLatestDialog().cancel();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ListView scanned = (ListView) details.get().findViewById(R.id.lv_stock_scan);
        items(scanned).getView(0, null, scanned).performClick();
        next(details.get(), StockScanDetailActivity.class);
    }
}
