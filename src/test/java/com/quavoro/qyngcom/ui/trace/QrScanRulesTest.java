package com.quavoro.qyngcom.ui.trace;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.model.entity.ScanOperateStatus;
import com.quavoro.qyngcom.ui.trace.v2.TraceHomeTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * What the order scanner does with each code: a box is added once, a repeat or a code no rule
 * accepts is refused, an old bottle code is looked up as its box, and in delete mode only a
 * scanned box can be removed.
 */
public class QrScanRulesTest extends TraceHomeTestBase {

    /** The logged-in user's order database. */
    private TraceOrderDBI db;

    @Before
    public void orders() {
        home();
        db = new TraceOrderDBImpl();
    }

    private QrScanNormalActivity scanner(String order) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrScanNormalActivity.class);
        intent.putExtra(QrScanNormalActivity.ORDER_ID, order);
        intent.putExtra(QrScanNormalActivity.ORDER_CODE, OrderType.退货单.getCode());
        return TraceHomeTestBase.<QrScanNormalActivity>controller(intent).get();
    }

    @Test
    public void aBoxOnceARepeatOrAnUnknownCodeIsRefusedABottleCountsAsItsBox() throws Exception {
        String order = db.getOrCreateLocalNotApplyOrder(OrderType.退货单, MApplication.getCircleUser());
        QrScanNormalActivity scanner = scanner(order);
        assertEquals("退货扫描", scanner.getTitle().toString());
        scan(BOX1);
        waitToast("操作成功");
        assertEquals("1", text(scanner, R.id.tv_scan_num));

        scan(BOX1);
        waitToast(ScanOperateStatus.CHECK_ERROR04.getMessage());
        // The first unknown code offers a product data refresh; later ones are refused.
        scan("hello");
        press(waitDialog("检测到数据需要更新"), DialogInterface.BUTTON_NEGATIVE);
        scan("hello");
        waitToast(ScanOperateStatus.CHECK_ERROR01.getMessage());

        scan("P000110000001240615");
        waitToast("操作成功");
        assertEquals("P000110000001240615", server.last("/GetBoxCodeByBottleCode").param("LogisticsCode"));
        assertEquals(2, db.getScanQuantity(order));
        assertEquals("2", text(scanner, R.id.tv_scan_num));
    }

    @Test
    public void deleteModeRemovesOnlyAScannedBox() throws Exception {
        String order = db.getOrCreateLocalNotApplyOrder(OrderType.退货单, MApplication.getCircleUser());
        QrScanNormalActivity scanner = scanner(order);
        scan(BOX1);
        waitToast("操作成功");
        click(scanner, R.id.rb_scan_delete);
        scan(BOX2);
        waitToast(ScanOperateStatus.CHECK_ERROR07.getMessage());
        scan(BOX1);
        press(waitDialog(scanner.getString(R.string.trace_delete_barcode_hint)), OK);
        assertEquals(0, db.getScanQuantity(order));
        assertEquals("0", text(scanner, R.id.tv_scan_num));
    }
}
