/*
 * Drives MapMeasureActivity opened from the home menu entry 地图测量, with location granted. Points
 * are marked by moving the map centre to each one and pressing 打点, so the device's fix plays no
 * part. Area mode is the default, and rb_dis switches to distance mode. Switching while points are
 * marked, and clearing, both ask first in a dialog. Results are checked against Baidu's
 * DistanceUtil on the A to D rectangle, at 666.6 m² to the 亩.
 */
package com.quavoro.qyngcom.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RadioButton;

import com.baidu.mapapi.map.BaiduMap;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.quavoro.qyngcom.FullApp;
import com.quavoro.qyngcom.MapMeasureActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.resfeedback.ResTestBase;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Measuring by points on the map (opened as the home menu opens it): in manual mode each point is
 * the map centre under the crosshair when 打点 is pressed.
 */
@Category(FullApp.class)
public class MapMeasureTest extends MapTestBase {

    private MapMeasureActivity open() {
        return open(MapMeasureActivity.class, ResTestBase.fromMenu(server, "地图测量"), true);
    }

    /**
     * Each point is set as the map centre, the spot under the crosshair, before 打点 takes it.
     */
    private static void mark(MapMeasureActivity a, LatLng... points) {
        for (LatLng p : points) {
            map(a, R.id.bmapView).setMapStatus(MapStatusUpdateFactory.newLatLng(p));
            click(a, R.id.btn_add_mark);
        }
    }

    @Test
    public void areaOfMarkedField() {
        MapMeasureActivity a = open();
        mark(a, A, B, C, D);
        click(a, R.id.btn_end);
        waitShown(a, R.id.ll_area_result);
        double m2 = Double.parseDouble(text(a, R.id.area_m_tv).replace("平方米", ""));
        // The rectangle's area is AB times BC; the screen's own area maths may differ from it by
        // 0.1%.
        double expected = DistanceUtil.getDistance(A, B) * DistanceUtil.getDistance(B, C);
        assertEquals(expected, m2, expected * 0.001);
        // The 亩 shown is the shown m² divided by 666.6, to two decimals.
        assertEquals(String.format("%.2f亩", m2 / 666.6), text(a, R.id.area_tv));
        // Once a result shows, the tools hide and the mode switch is disabled.
        assertFalse(shown(a, R.id.ll_tools));
        assertFalse(a.findViewById(R.id.rb_dis).isEnabled());
    }

    @Test
    public void distanceAlongMarkedPath() {
        MapMeasureActivity a = open();
        click(a, R.id.rb_dis);
        assertTrue(((RadioButton) a.findViewById(R.id.rb_dis)).isChecked());
        mark(a, A, B, C);
        click(a, R.id.btn_end);
        waitShown(a, R.id.ll_dis_result);
        // The distance is the sum of the legs AB and BC, shown to two decimals in 米.
        assertEquals(String.format("%.2f米", DistanceUtil.getDistance(A, B) + DistanceUtil.getDistance(B, C)),
                text(a, R.id.tv_dis));
    }

    @Test
    public void tooFewPointsRepeatedAndCrossingPointsAreRefused() {
        MapMeasureActivity a = open();
        // Two points are too few for an area. Marking C again repeats the last point. B is then
        // accepted, but the leg from B to D crosses the diagonal A–C, so D is refused.
        mark(a, A, C);
        click(a, R.id.btn_end);
        assertEquals("测量面积至少需要打三个点", toast());
        mark(a, C);
        assertEquals("打点重复", toast());
        mark(a, B, D);
        assertEquals("打点错误", toast());
        // Switching to distance after confirming clears the points, so the single point A is too
        // few.
        click(a, R.id.rb_dis);
        answer(true);
        mark(a, A);
        click(a, R.id.btn_end);
        assertEquals("测量距离至少需要打二个点", toast());
        assertFalse(shown(a, R.id.ll_dis_result));
    }

    @Test
    public void aPointWhoseLineCrossesAStraightEdgeIsRefused() {
        MapMeasureActivity a = open();
        // an edge along one latitude, then a line along one longitude across its middle
        mark(a, new LatLng(36.0805, 120.394), new LatLng(36.0805, 120.395), new LatLng(36.080, 120.3945));
        mark(a, new LatLng(36.081, 120.3945));
        assertEquals("打点错误", toast());
    }

    @Test
    public void clearingAndSwitchingModeAskFirst() {
        MapMeasureActivity a = open();
        mark(a, A, B, C);
        click(a, R.id.rb_dis);
        // Declining the switch keeps area mode checked and keeps the points.
        answer(false);
        assertTrue(((RadioButton) a.findViewById(R.id.rb_area)).isChecked());
        click(a, R.id.btn_clear);
        // Confirmed clearing removes all three points, so ending needs three new ones.
        answer(true);
        click(a, R.id.btn_end);
        assertEquals("测量面积至少需要打三个点", toast());
        mark(a, A, B, C);
        click(a, R.id.btn_end);
        waitShown(a, R.id.ll_area_result);
    }

    /**
     * The picker is a PopupWindow, so it is found as the application's latest popup.
     */
    private static View modePicker(MapMeasureActivity a) {
        click(a, R.id.imgbtn_map_mode);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void aLaterScreenPicksTheMapModeInAPickerOfItsOwn() {
        MapMeasureActivity first = open();
        modePicker(first).findViewById(R.id.rl_weixing).performClick();
        // The satellite choice sets the map's mapType field, which is read by reflection.
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, (int) ReflectionHelpers.getField(map(first, R.id.bmapView), "mapType"));
        first.finish();
        MapMeasureActivity second = open();
        View picker = modePicker(second);
        // A second screen gets a picker built on itself, with 2D checked, not the first screen's
        // satellite choice.
        assertSame(second, picker.getContext());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.check_2d).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.check_weixin).getVisibility());
    }
}
