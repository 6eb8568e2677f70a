/*
 * Opens the map view with a point and title, taps the map's centre, and checks the title row and
 * the toast from its navigation button.
 */
package com.quavoro.qyngcom.map;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.SupportMapFragment;
import com.quavoro.jsbridgetlib.R;
import com.quavoro.qyngcom.jsbridge.MapViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * The bridge's map view (started by the host; nothing in the app starts it): a tap on the place's
 * marker shows its title with a 导航 button.
 */
public class MapViewTest extends MapTestBase {

    @Test
    public void tappedMarkerShowsItsTitle() {
        Intent intent = new Intent();
        intent.putExtra("lat", 36.0712f);
        intent.putExtra("lot", 120.3851f);
        // The extras go in under the keys as spelled here, "lot" and "titel". The title assertion
        // below only holds if the activity finds its extras under these keys.
        intent.putExtra("titel", "示范田");
        MapViewActivity a = open(MapViewActivity.class, intent, false);
        View map = ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getView();
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 10 ms apart at one spot make a plain tap. Draining the looper next lets
        // the tap be handled before the title is read.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("示范田", ((TextView) map.findViewById(R.id.tv_titel)).getText().toString());
        map.findViewById(R.id.tv_nav).performClick();
        assertEquals("点击了导航", toast());
    }
}
