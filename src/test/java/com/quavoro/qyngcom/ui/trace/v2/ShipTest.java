/*
 * Drives the home's shipping entry through Robolectric screens. The receiver is picked by handing
 * the pick screen's result back to the manage screen. The scan detail then asks the test server
 * for the products the sender and receiver trade, accepts or refuses scanned boxes by that list,
 * and uploads them. The receiver must be delivered before 扫码 is tapped, since the detail screen's
 * product request already carries its id (502 below).
 */
package com.quavoro.qyngcom.ui.trace.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.ui.trace.QrScanNormalActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import backend.BackendServer;

/**
 * Shipping (发货管理 on the home): the receiver picked in the customer search, the products the
 * pair trades fetched, the shipment's boxes scanned (a product the receiver does not buy refused)
 * and uploaded.
 */
public class ShipTest extends TraceHomeTestBase {

    @Test
    public void aShipmentToAPickedReceiverIsScannedAndUploaded() throws Exception {
        Home home = home();
        click(home, R.id.ll_fahuoguanli);
        FaHuoNoOrderManageActivity manage = next(home, FaHuoNoOrderManageActivity.class);
        click(manage, R.id.ll_choose);
        CustomerModel shop = new CustomerModel();
        shop.setCustomerId(502);
        shop.setCustomerName("示例零售店");
        ArrayList<CustomerModel> picked = new ArrayList<>();
        picked.add(shop);
        // awaitStarted consumes the pick screen's intent, and receiveResult answers it as that
        // screen returning RESULT_OK with a one-customer list under "result_selected_key".
        shadowOf(manage).receiveResult(awaitStarted(manage), Activity.RESULT_OK, new Intent().putExtra("result_selected_key", picked));
        click(manage, R.id.ll_saoma);
        // The intent is kept because the last assertion reads its order number to check the local
        // scan store.
        Intent detailIntent = awaitStarted(manage);
        // controller is used rather than next so the test can later pause and resume the detail
        // screen.
        ActivityController<FaHuoOrderScanDetailActivity> detail = controller(detailIntent);
        assertEquals("502", server.last("/GetCprListBySendAndReceiver").param("ReceiverId"));
        assertEquals("示例零售店", item(detail.get(), R.id.pv_order_info, "收货机构"));

        // Nothing scanned yet: the scan opens at once.
        QrScanNormalActivity scanner = next(detail.get(), QrScanNormalActivity.class);
        scan(BOX1);
        waitToast("操作成功");
        // By the seeded rules this code is product P0002, box 0000001, 24-06-15. The receiver does
        // not buy that product, so it is refused with a dialog.
        scan("P000220000001240615");
        waitDialog("该收货机构无进货产品示例除草剂B");
        scanner.finish();
        // Cycled after the scanner closes so the list shows what was scanned meanwhile: one row,
        // because only BOX1 was accepted.
        detail.pause().resume();
        assertEquals(1, ((ListView) detail.get().findViewById(R.id.lv_products)).getAdapter().getCount());

        click(detail.get(), R.id.ll_update);
        press(waitDialog("扫码数量:1"), OK);
        waitToast("操作成功");
        JsonObject line = server.last("/SaleOrder/Add").fields.getAsJsonArray("DetailList").get(0).getAsJsonObject();
        assertEquals("P0001", line.get("ProCode").getAsString());
        assertEquals(1, line.get("ScanQuantity").getAsInt());
        // After a successful upload the local scan count for the order is back to 0.
        assertEquals(0, new TraceOrderDBImpl().getScanQuantity(detailIntent.getStringExtra("intent_key_ordernumber")));
    }

    /**
     * Builds the pick screen's result holding the one given customer.
     */
    private static Intent picked(int id, String name) {
        CustomerModel customer = new CustomerModel();
        customer.setCustomerId(id);
        customer.setCustomerName(name);
        ArrayList<CustomerModel> picked = new ArrayList<>();
        picked.add(customer);
        return new Intent().putExtra("result_selected_key", picked);
    }

    @Test
    public void theReceiverChangesOnlyToOneThatBuysProducts() throws Exception {
        Home home = home();
        click(home, R.id.ll_fahuoguanli);
        FaHuoNoOrderManageActivity manage = next(home, FaHuoNoOrderManageActivity.class);
        click(manage, R.id.ll_choose);
        shadowOf(manage).receiveResult(awaitStarted(manage), Activity.RESULT_OK, picked(502, "示例零售店"));
        click(manage, R.id.ll_saoma);
        ActivityController<FaHuoOrderScanDetailActivity> detail = controller(awaitStarted(manage));
        QrScanNormalActivity scanner = next(detail.get(), QrScanNormalActivity.class);
        scan(BOX1);
        waitToast("操作成功");
        scanner.finish();
        detail.pause().resume();

        // 绿田农资店 (511) buys nothing from the sender
        click(detail.get(), R.id.btn_alter);
        // 511 has no trade records yet, so the change is refused. The lookup was still sent with
        // 511, but the shown receiver stays 502.
        shadowOf(detail.get()).receiveResult(awaitStarted(detail.get()), Activity.RESULT_OK, picked(511, "绿田农资店"));
        press(waitDialog("该收货机构未设置进货产品"), OK);
        assertEquals("511", server.last("/GetCprListBySendAndReceiver").param("ReceiverId"));
        assertEquals("示例零售店", item(detail.get(), R.id.pv_order_info, "收货机构"));

        // Seeds a record pairing sender 501 with receiver 511 for P0001, so the same lookup now
        // returns a product.
        server.add(BackendServer.key("crmapp", "/Customer/GetCprListBySendAndReceiver"),
                "{\"SenderId\":501,\"ReceiverId\":511,\"ProCode\":\"P0001\",\"ProName\":\"示例除草剂A\"}");
        click(detail.get(), R.id.btn_alter);
        shadowOf(detail.get()).receiveResult(awaitStarted(detail.get()), Activity.RESULT_OK, picked(511, "绿田农资店"));
        awaitAnswers();
        assertEquals("绿田农资店", item(detail.get(), R.id.pv_order_info, "收货机构"));
        click(detail.get(), R.id.ll_update);
        // BOX1, scanned for 502, is still counted after the receiver changed.
        waitDialog("扫码数量:1");
    }
}
