/*
 * Adds a marker to a map made from the application context, drives an animation object over it,
 * and advances the main looper 400 ms per round so each run can finish. The listener appends each
 * callback's name to one shared builder, so the order of callbacks across both rounds is checked
 * as a single string.
 */
package com.quavoro.qyngcom.map;

import static org.junit.Assert.assertEquals;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapsdkplatform.comapi.a.e;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The marker grow/shrink animation: it scales the marker through the given values and tells its
 * listener; a cancelled one does not start again until it is bound anew.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkerScaleAnimationTest {

    @Test
    public void scalesTheMarkerAndReportsToItsListener() {
        Marker marker = (Marker) new MapView(RuntimeEnvironment.getApplication()).getMap()
                .addOverlay(new MarkerOptions().position(new LatLng(36.08, 120.39)));
        final StringBuilder events = new StringBuilder();
        e grow = new e(0.5f, 2f);
        grow.a(300L);
        grow.b(0);
        grow.a(new Animation.AnimationListener() {
            public void onAnimationStart() { events.append("start "); }
            public void onAnimationEnd() { events.append("end "); }
            public void onAnimationCancel() { events.append("cancel "); }
            public void onAnimationRepeat() { events.append("repeat "); }
        });
        grow.a(marker, null);
        grow.a();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // With zero tolerance, the marker's scale must be exactly 2 after the first round.
        assertEquals(2f, marker.getScale(), 0);
        assertEquals("start end ", events.toString());

        grow.a(marker, null);
        grow.a();
        grow.b();
        grow.a();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // The builder still holds the first round's "start end ", so only the tail is new: one
        // start, then cancel and end, and no second start afterwards.
        assertEquals("start end start cancel end ", events.toString());
    }
}
