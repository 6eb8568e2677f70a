package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

/**
 * Stand-in for the AMap 2D SDK's coordinate converter, written from the app's calls: converts a
 * Baidu (BD-09) coordinate to AMap's GCJ-02 with the standard BD-09 to GCJ-02 formula.
 */
public class CoordinateConverter {

    /** The system the input coordinate is in. */
    public enum CoordType {
        BAIDU
    }

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordType from;
    private LatLng coord;

    public CoordinateConverter from(CoordType type) {
        this.from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        this.coord = latLng;
        return this;
    }

    /** The converted coordinate; null without one to convert. */
    public LatLng convert() {
        if (coord == null) {
            return null;
        }
        if (from != CoordType.BAIDU) {
            return coord;
        }
        double x = coord.longitude - 0.0065;
        double y = coord.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
