package com.quavoro.qyngcom;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.quavoro.qyngcom.ui.trace.v2.TraceHomeTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The main screen's scan button opens the scanner: it shows a code it does not know as text and
 * opens the logistics check for a box code.
 */
public class MsgQRScanTest extends TraceHomeTestBase {

    @Test
    public void theScanButtonOpensTheScannerWhichShowsTextAndChecksABox() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.imgbtn_qr);
        MsgQRAcitivty scanner = next(main, MsgQRAcitivty.class);
        scan("hello world");
        MsgQRResultActivity result = next(scanner, MsgQRResultActivity.class);
        assertEquals("helloworld", text(result, R.id.tv_result));

        scan(BOX1);
        Intent logistics = started(scanner);
        assertEquals(LogisticsActivity.class.getName(), logistics.getComponent().getClassName());
        assertEquals(BOX1, logistics.getStringExtra("CODE"));
    }
}
