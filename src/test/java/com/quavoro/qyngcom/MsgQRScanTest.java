package com.quavoro.qyngcom;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.ui.trace.v2.FaHuoNoOrderManageActivity;
import com.quavoro.qyngcom.ui.trace.v2.TraceHomeTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The main screen's scan button opens the scanner: it shows a code it does not know as text,
 * opens the logistics check for a box code and the shipment to the customer of a circle code.
 */
public class MsgQRScanTest extends TraceHomeTestBase {

    private static MsgQRAcitivty scanner() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.imgbtn_qr);
        return next(main, MsgQRAcitivty.class);
    }

    @Test
    public void theScanButtonOpensTheScannerWhichShowsTextAndChecksABox() throws Exception {
        MsgQRAcitivty scanner = scanner();
        scan("hello world");
        MsgQRResultActivity result = next(scanner, MsgQRResultActivity.class);
        assertEquals("helloworld", text(result, R.id.tv_result));

        scan(BOX1);
        Intent logistics = started(scanner);
        assertEquals(LogisticsActivity.class.getName(), logistics.getComponent().getClassName());
        assertEquals(BOX1, logistics.getStringExtra("CODE"));
    }

    @Test
    public void aCircleCodeOpensTheShipmentToItsCustomer() throws Exception {
        MsgQRAcitivty scanner = scanner();
        scan("https://a.app.qq.com/o/simple.jsp?pkgname=com.quavoro.qyngbasic&id=R601");
        Intent ship = started(scanner);
        assertEquals(FaHuoNoOrderManageActivity.class.getName(), ship.getComponent().getClassName());
        assertEquals("示例零售商", ((CustomerModel) ship.getSerializableExtra("intent_key_reciver")).getCustomerName());
        assertEquals("501", server.last("/GetQRReceiverBaseInfo").param("ServiceCustomerId"));
    }
}
