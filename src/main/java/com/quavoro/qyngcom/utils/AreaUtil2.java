/*
 * Estimates the area of a polygon given as map points by cutting off one triangular ear at a time
 * and adding up the triangle areas, with side lengths from DistanceUtil.
 */
package com.quavoro.qyngcom.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 求不规则多边形面积
 */
public class AreaUtil2 {

    /**
     * The list is consumed: each ear found removes its vertex from the caller's list before
     * recursing, so pass a copy if the points are needed afterwards. Fewer than three points, or
     * points on one line, give 0. When no vertex qualifies, the rest adds 0.
     */
    public static double getArea(List<LatLng> data , BaiduMap baiduMap) {
        if (data == null || data.size() < 3) {
            return 0;
        } else if (MSpatialRelationUtil.isOnLine(data)) {
            return 0;
        } else {
            int i = data.size();
            // Neighbours wrap around the ends. With four points, a=0 uses b=3 and c=1, and a=3
            // uses b=2 and c=0.
            for (int a = 0; a < i; a++) {
                int b;
                if (a == 0) {
                    b = i - 1;
                } else {
                    b = a - 1;
                }

                int c;
                if (a == i - 1) {
                    c = 0;
                } else {
                    c = a + 1;
                }

                LatLng pa = data.get(a);
                LatLng pb = data.get(b);
                LatLng pc = data.get(c);
                if (isAvailab(pa, pb, pc, data)) {
                    double ab = DistanceUtil.getDistance(pa, pb);
                    double ac = DistanceUtil.getDistance(pa, pc);
                    double bc = DistanceUtil.getDistance(pb, pc);
                    // Heron's formula: sides 3, 4, 5 give p=6 and s=sqrt(6*3*2*1)=6.
                    double p = (ab + ac + bc) / 2;
                    double s = Math.sqrt(p * (p - ab) * (p - bc) * (p - ac));
                    data.remove(a);
                    return s + getArea(data , baiduMap);
                }
            }

            return 0;
        }
    }

    /**
     * 是否是有效的多边形
     */
    private static boolean isAvailab(LatLng pa1, LatLng pa2, LatLng pa3, List<LatLng> pas) {
        if (!MSpatialRelationUtil.isInArea(pas, pa2, pa3)) {
            return false;
        } else {
            List ps = new ArrayList();
            ps.add(pa1);
            ps.add(pa2);
            ps.add(pa3);
            if (MSpatialRelationUtil.isOnLine(ps)) {
                return false;
            } else {
                return !MSpatialRelationUtil.isIntersection(pa2, pa3, pas);
            }
        }
    }
}
