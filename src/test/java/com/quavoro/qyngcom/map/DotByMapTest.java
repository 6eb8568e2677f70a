/*
 * Drives DotByMapActivity as ResistanceActivity opens it, with location granted so the screen
 * starts at the device's fix. A tap is sent as a down and an up touch at one screen point. The
 * expected point is worked out beforehand from the map's projection of that same point, so the
 * check does not depend on the map's zoom. The result is then fed back into the resistance form,
 * which shows longitude and latitude in its own format.
 */
package com.quavoro.qyngcom.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.quavoro.qyngcom.DotByMapActivity;
import com.quavoro.qyngcom.MsgFBRActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.resfeedback.ResTestBase;
import com.quavoro.qyngcom.ui.resfeedback.ResistanceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * Picking a point for a resistance record or a trial: the screen starts at the device's fix, a tap
 * on the map picks another point, and 确定 hands back {address, lat, lng} and {province, city,
 * district}, which the resistance form shows.
 */
public class DotByMapTest extends MapTestBase {

    /**
     * Down and up fall at the same x, y, 10 ms apart, so the map reads a tap and not a drag. The
     * looper runs afterwards so the picked point is handled.
     */
    private static void tap(View view, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tappedPointGoesBackToTheResistanceForm() throws Exception {
        signIn("13800000003");
        Intent form = ResTestBase.fromMessages(MsgFBRActivity.class, R.id.tv_second, "抗性反馈");
        ResistanceActivity resistance = open(ResistanceActivity.class, form, true);
        click(resistance, R.id.img_map);
        Intent pick = shadowOf(resistance).getNextStartedActivity();
        DotByMapActivity a = open(DotByMapActivity.class, pick, true);
        assertEquals("36.080931~120.394314", text(a, R.id.tv_latlng));
        View mapView = a.findViewById(R.id.bmapView);
        // The point lies 60 px right of and 40 px above the map's centre, so it differs from the
        // starting fix.
        Point p = new Point(mapView.getWidth() / 2 + 60, mapView.getHeight() / 2 - 40);
        LatLng picked = map(a, R.id.bmapView).getProjection().fromScreenLocation(p);
        tap(mapView, p.x, p.y);
        assertEquals(picked.latitude + "~" + picked.longitude, text(a, R.id.tv_latlng));
        assertEquals("山东省青岛市市南区香港中路", text(a, R.id.tv_address));

        shadowOf(a).clickMenuItem(0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertArrayEquals(new String[]{"山东省", "青岛市", "市南区"}, result.getStringArrayExtra("AddressDetail"));
        shadowOf(resistance).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("E:" + picked.longitude + "\u3000N:" + picked.latitude, text(resistance, R.id.tv_latlng));
        assertEquals("山东省青岛市市南区香港中路", text(resistance, R.id.tv_adress));
    }

    @Test
    public void nothingGoesBackBeforeAPointIsPicked() {
        // Opened with no location permission and no tap, 确定 (menu item 0) only shows a toast and
        // sets no result.
        DotByMapActivity a = open(DotByMapActivity.class, new Intent(), false);
        shadowOf(a).clickMenuItem(0);
        assertEquals("请在地图上点选位置", toast());
        assertNull(shadowOf(a).getResultIntent());
    }
}
