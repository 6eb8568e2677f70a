package com.quavoro.qyngcom.ui.trace.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.ui.trace.QrScanNormalActivity;
import com.quavoro.qyngcom.ui.trace.v2.fragment.LogSendTuiHuoFragment;
import com.quavoro.qyngcom.widget.ListView.mListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The upload centre (数据上传 on the home): its tabs count the scanned orders kept on the phone,
 * each tab lists its orders and reopens one, and the one-key upload sends them one by one through
 * LogSendService.
 */
public class LogSendTest extends TraceHomeTestBase {

    private ActivityController<LogSendActivity> screen;
    private ServiceController<LogSendService> service;

    /** The return's scan from the home, one box scanned and left unsent; its order number. */
    private String scannedReturn(Home home) throws Exception {
        click(home, R.id.ll_tuihuoguanli);
        Intent detail = awaitStarted(home);
        Activity scan = controller(detail).get();
        QrScanNormalActivity scanner = next(scan, QrScanNormalActivity.class);
        scan(BOX1);
        waitToast("操作成功");
        scanner.finish();
        scan.finish();
        return detail.getStringExtra("intent_key_ordernumber");
    }

    /** The upload centre from the home, with the service it starts; its tabs. */
    private TabLayout open(Home home) throws Exception {
        click(home, R.id.ll_shujushangchuan);
        screen = controller(awaitStarted(home));
        service = Robolectric.buildService(LogSendService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        TabLayout tabs = (TabLayout) screen.get().findViewById(R.id.tab);
        assertEquals("退货( 1 )", String.valueOf(tabs.getTabAt(1).getText()));
        return tabs;
    }

    private void oneKeyUpload() {
        click(screen.get(), R.id.btn_add_upload);
        press(waitDialog("确定要一键上传吗？"), OK);
    }

    @After
    public void stop() {
        if (screen != null) screen.destroy();
        if (service != null) service.destroy();
    }

    @Test
    public void oneKeyUploadSendsTheScannedOrders() throws Exception {
        Home home = home();
        String order = scannedReturn(home);
        TabLayout tabs = open(home);
        // The return tab lists the order and reopens it.
        tabs.getTabAt(1).select();
        ListView list = null;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof LogSendTuiHuoFragment) list = ((mListView) f.getView().findViewById(R.id.listview)).getListView();
        }
        waitRows(list, 1);
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        assertEquals(order, awaitStarted(screen.get()).getStringExtra("intent_key_ordernumber"));

        oneKeyUpload();
        waitToast("上传成功");
        assertTrue(server.last("/RefundsOrder/Add").param("strJson").contains("\"BarCodeNumber\":\"" + BOX1 + "\""));
        assertEquals(0, new TraceOrderDBImpl().getScanQuantity(order));
        assertEquals("退货", String.valueOf(tabs.getTabAt(1).getText()));
    }

    @Test
    public void anUploadThatFailsKeepsTheOrder() throws Exception {
        Home home = home();
        String order = scannedReturn(home);
        open(home);
        serverDown();
        oneKeyUpload();
        waitToast("部分上传失败");
        assertEquals(1, new TraceOrderDBImpl().getScanQuantity(order));
    }
}
