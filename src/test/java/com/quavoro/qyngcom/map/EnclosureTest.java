/*
 * Covers EnclosureActivity opened in two ways: from mEnclouseHandler, as a web page asks for a
 * boundary, and from an Intent built here with saved points, an area and a show mode. Points are
 * added by moving the device with moveDevice and pressing 打点, so each mark takes the latest fix.
 * The rectangle A to D gives a known area. Menu item 0 confirms, which hands back the area and the
 * points or refuses with a toast.
 */
package com.quavoro.qyngcom.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.jsbridge.bridgehandler.mEnclouseHandler;
import com.quavoro.qyngcom.ui.com.EnclosureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A land boundary walked with the device, as a web page asks for it: each 打点 takes the latest
 * fix; the area and the points go back; the trial's drug form opens the screen with the record's
 * points and area.
 */
public class EnclosureTest extends MapTestBase {

    /**
     * The extras use the keys the screen reads, spelled as they stand; the area goes in as a
     * string, while the result's area comes back as a double.
     */
    private static EnclosureActivity open(ArrayList<LatLng> points, String area, boolean showMode) {
        Intent intent = new Intent();
        intent.putExtra("reult_latlngs_keys", points);
        intent.putExtra("result_area_keys", area);
        intent.putExtra("key_show_mode", showMode);
        return open(EnclosureActivity.class, intent, true);
    }

    private static void walk(EnclosureActivity a, LatLng... points) {
        for (LatLng p : points) {
            moveDevice(p);
            click(a, R.id.btn_add_mark);
        }
    }

    @Test
    public void walkedBoundaryGoesBackWithItsArea() {
        // A web page asks for a boundary (device.geolocation.enclouse) with none drawn yet.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new mEnclouseHandler(page).handler("{\"list\":[],\"area\":\"\"}", null);
        EnclosureActivity a = open(EnclosureActivity.class, shadowOf(page).getNextStartedActivity(), true);
        walk(a, A, B, C, D);
        click(a, R.id.btn_end);
        waitShown(a, R.id.ll_result);
        double mu = Double.parseDouble(text(a, R.id.area_tv).replace("亩", ""));
        // A, B, C, D form a rectangle, so its area in square metres is AB times BC, and dividing
        // by 666.6 gives 亩. The 0.02 亩 of slack allows for the screen's own area maths and
        // rounding.
        double expected = DistanceUtil.getDistance(A, B) * DistanceUtil.getDistance(B, C) / 666.6;
        assertEquals(expected, mu, 0.02);

        shadowOf(a).clickMenuItem(0);
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The returned area is rounded to two decimals, so it is compared with expected rounded
        // the same way, within 0.011.
        assertEquals(Math.round(expected * 100) / 100.0, result.getDoubleExtra("result_area_keys", 0), 0.011);
        ArrayList<LatLng> back = result.getParcelableArrayListExtra("reult_latlngs_keys");
        // The points come back in the order they were walked.
        assertEquals(Arrays.asList(A, B, C, D).toString(), back.toString());
    }

    @Test
    public void savedBoundaryIsShownWithItsArea() {
        EnclosureActivity a = open(new ArrayList<>(Arrays.asList(A, B, C)), "1.5", true);
        waitShown(a, R.id.ll_result);
        // The saved 1.5 亩 shows as 1.50亩 and, at 666.6 m² per 亩, as 999.90平方米; the marking panel
        // stays hidden in show mode.
        assertEquals("1.50亩", text(a, R.id.area_tv));
        assertEquals("999.90平方米", text(a, R.id.area_m_tv));
        assertFalse(shown(a, R.id.ll_enclosure));
    }

    @Test
    public void unfinishedBoundaryIsNotConfirmed() {
        EnclosureActivity a = open(new ArrayList<LatLng>(), null, false);
        shadowOf(a).clickMenuItem(0);
        assertEquals("无圈地数据", toast());
        walk(a, A, B);
        // A second 打点 without moving the device repeats B's fix and is refused.
        click(a, R.id.btn_add_mark);
        assertEquals("打点重复", toast());
        click(a, R.id.btn_end);
        assertEquals("至少需要三个点才能计算出地块的面积！", toast());
        walk(a, C);
        // Stepping back, once the dialog is confirmed, removes C and leaves two points again.
        // Ending is therefore still refused, and the screen stays open with its tools.
        click(a, R.id.btn_back_step);
        answer(true);
        click(a, R.id.btn_end);
        assertEquals("至少需要三个点才能计算出地块的面积！", toast());
        assertFalse(a.isFinishing());
        assertTrue(shown(a, R.id.ll_tools));
    }
}
