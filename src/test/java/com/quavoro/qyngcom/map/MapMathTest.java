package com.quavoro.qyngcom.map;

import static org.junit.Assert.assertEquals;

import com.baidu.mapapi.model.LatLng;
import com.quavoro.qyngcom.utils.AreaUtil2;
import com.quavoro.qyngcom.utils.DistanceUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The measure and boundary screens' maths: a field's area by cutting triangles off the ring, a
 * path's length along its points.
 */
public class MapMathTest {

    private static List<LatLng> ring(double... latLng) {
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < latLng.length; i += 2) {
            points.add(new LatLng(latLng[i], latLng[i + 1]));
        }
        return points;
    }

    @Test
    public void concaveFieldIsTheSumOfItsParts() {
        // an L: a 2x1 block with a 1x1 block on top of its left half (units of 0.001 degree)
        List<LatLng> l = ring(36.080, 120.394, 36.080, 120.396, 36.081, 120.396, 36.081, 120.395,
                36.082, 120.395, 36.082, 120.394);
        double cell = AreaUtil2.getArea(ring(36.080, 120.394, 36.080, 120.395, 36.081, 120.395, 36.081, 120.394), null);
        assertEquals(3 * cell, AreaUtil2.getArea(l, null), 3 * cell * 0.002);
    }

    @Test
    public void noAreaWithoutThreePointsOffOneLine() {
        assertEquals(0, AreaUtil2.getArea(ring(36.080, 120.394, 36.081, 120.395), null), 0);
        assertEquals(0, AreaUtil2.getArea(ring(36.080, 120.394, 36.080, 120.395, 36.080, 120.396), null), 0);
    }

    @Test
    public void pathLengthIsTheSumOfItsLegs() {
        LatLng a = new LatLng(36.080, 120.394);
        LatLng b = new LatLng(36.081, 120.394);
        LatLng c = new LatLng(36.081, 120.395);
        assertEquals(DistanceUtil.getDistance(a, b) + DistanceUtil.getDistance(b, c),
                DistanceUtil.getDistance(Arrays.asList(a, b, c)), 1e-9);
        assertEquals(0, DistanceUtil.getDistance(Arrays.asList(a)), 0);
    }
}
