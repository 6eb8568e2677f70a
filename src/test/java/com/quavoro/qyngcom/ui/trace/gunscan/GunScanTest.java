/*
 * Tests of GunScanNormalActivity, where codes arrive through ScannerInerface.deliver instead of a
 * camera. Each test signs in through home(), creates a local unsent order in the database and
 * opens the screen with that order's id and type. Delivery is retried in waitUntil until deliver
 * returns true, so a code is not dropped before the screen takes input. The result is then read
 * from the count TextView, and in the first test also from the list.
 */
package com.quavoro.qyngcom.ui.trace.gunscan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.android.barcodescandemo.ScannerInerface;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.crm.SendAndReceiveProModel;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.model.entity.OrderScanEntity;
import com.quavoro.qyngcom.ui.trace.v2.TraceHomeTestBase;
import com.quavoro.qyngcom.widget.ListView.mListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The scan-gun variant of the order scan (nothing in the code starts it: the host does): a code
 * the scan head sends is added to the order and listed.
 */
public class GunScanTest extends TraceHomeTestBase {

    @Test
    public void aCodeFromTheScanHeadIsAddedAndListed() throws Exception {
        home();
        String order = new TraceOrderDBImpl().getOrCreateLocalNotApplyOrder(OrderType.退货单, MApplication.getCircleUser());
        final GunScanNormalActivity gun = TraceHomeTestBase.<GunScanNormalActivity>controller(
                new Intent(RuntimeEnvironment.getApplication(), GunScanNormalActivity.class)
                        .putExtra(GunScanNormalActivity.ORDER_ID, order)
                        .putExtra(GunScanNormalActivity.ORDER_CODE, OrderType.退货单.getCode())).get();
        // deliver returns false while the scan head has no receiver, so it is retried until it
        // returns true and the code has been handed over.
        waitUntil("the scan head", new Condition() {
            @Override
            public boolean holds() {
                return ScannerInerface.deliver(BOX1);
            }
        });
        waitUntil("the count", new Condition() {
            @Override
            public boolean holds() {
                // The count updates after the code is processed, so it is polled rather than read
                // once.
                return text(gun, R.id.tv_scan_num).equals("1");
            }
        });
        ListView rows = ((mListView) gun.findViewById(R.id.lv_data)).getListView();
        // The first listed entity carries the delivered code unchanged.
        assertEquals(BOX1, ((OrderScanEntity) items(rows).getItem(0)).getBarCodeNumber());
    }

    @Test
    public void scanningGoesOnAfterTheDialogOfAProductTheReceiverDoesNotBuy() throws Exception {
        home();
        String order = new TraceOrderDBImpl().getOrCreateLocalNotApplyOrder(OrderType.发货单, MApplication.getCircleUser());
        // PRO_LIST holds the products the receiving organisation buys, here only P0001.
        SendAndReceiveProModel bought = new SendAndReceiveProModel();
        bought.setProCode("P0001");
        ArrayList<SendAndReceiveProModel> pros = new ArrayList<>();
        pros.add(bought);
        final GunScanNormalActivity gun = TraceHomeTestBase.<GunScanNormalActivity>controller(
                new Intent(RuntimeEnvironment.getApplication(), GunScanNormalActivity.class)
                        .putExtra(GunScanNormalActivity.ORDER_ID, order)
                        .putExtra(GunScanNormalActivity.ORDER_CODE, OrderType.发货单.getCode())
                        .putExtra(GunScanNormalActivity.PRO_LIST, pros)).get();
        // A code for a product missing from PRO_LIST raises a dialog. Pressing OK must leave the
        // screen able to scan.
        deliver("P000220000001240615");
        press(waitDialog("该收货机构无进货产品示例除草剂B"), OK);
        deliver(BOX1);
        waitUntil("the count", new Condition() {
            @Override
            public boolean holds() {
                // A count of 1 after BOX1 shows that the refused code was not added and that
                // scanning resumed.
                return text(gun, R.id.tv_scan_num).equals("1");
            }
        });
    }

    /**
     * The same retry as in the first test, for codes delivered after the screen has started.
     */
    private static void deliver(final String code) {
        waitUntil("the scan head", new Condition() {
            @Override
            public boolean holds() {
                return ScannerInerface.deliver(code);
            }
        });
    }
}
