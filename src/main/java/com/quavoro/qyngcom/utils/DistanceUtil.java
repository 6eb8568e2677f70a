/*
 * Measures lengths in metres with the Baidu map library, either between two points or along a path
 * of points taken in order.
 */
package com.quavoro.qyngcom.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * 测距：两点间的距离，或沿打点顺序连线的总长度（米）。
 */
public class DistanceUtil {

    /**
     * 两点间的直线距离（米）
     */
    public static double getDistance(LatLng p1, LatLng p2) {
        return com.baidu.mapapi.utils.DistanceUtil.getDistance(p1, p2);
    }

    /**
     * 按顺序连接各点的折线总长（米）；少于两个点为0
     */
    public static double getDistance(List<LatLng> latLngs) {
        double distance = 0;
        if (latLngs == null) {
            return distance;
        }
        // Starting at 1 pairs each point with the one before it; an empty list or a single point
        // never enters the loop and gives 0.
        for (int i = 1; i < latLngs.size(); i++) {
            distance += getDistance(latLngs.get(i - 1), latLngs.get(i));
        }
        return distance;
    }
}
