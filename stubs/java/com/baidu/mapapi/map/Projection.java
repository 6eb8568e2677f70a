package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's screen/coordinate projection, written from the app's calls.
 * There is no renderer, so the projection is linear around the map's current status: the status
 * target sits at the centre of the map view, one pixel spans 2^(18 - zoom) metres, north is up,
 * and tilt is ignored. It reads the map's status and view size at each call.
 */
public final class Projection {

    /** Metres per degree of latitude (mean earth radius 6371 km). */
    static final double METRES_PER_DEGREE = 6371000.0 * Math.PI / 180.0;

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double mpp = metresPerPixel(status.zoom);
        double dx = point.x - map.viewWidth() / 2.0;
        double dy = point.y - map.viewHeight() / 2.0;
        LatLng t = status.target;
        double lat = t.latitude - dy * mpp / METRES_PER_DEGREE;
        double lng = t.longitude + dx * mpp / (METRES_PER_DEGREE * Math.cos(Math.toRadians(t.latitude)));
        return new LatLng(lat, lng);
    }

    public Point toScreenLocation(LatLng latLng) {
        MapStatus status = map.getMapStatus();
        double mpp = metresPerPixel(status.zoom);
        LatLng t = status.target;
        double x = map.viewWidth() / 2.0 + (latLng.longitude - t.longitude)
                * METRES_PER_DEGREE * Math.cos(Math.toRadians(t.latitude)) / mpp;
        double y = map.viewHeight() / 2.0 - (latLng.latitude - t.latitude) * METRES_PER_DEGREE / mpp;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    static double metresPerPixel(float zoom) {
        return Math.pow(2, 18 - zoom);
    }

    /**
     * The zoom at which a span of dLat x dLng degrees around centre just fits width x height
     * pixels; NaN when the size is not positive.
     */
    static float zoomToFit(LatLng centre, double dLat, double dLng, int width, int height) {
        if (width <= 0 || height <= 0) {
            return Float.NaN;
        }
        double mppLat = Math.abs(dLat) * METRES_PER_DEGREE / height;
        double mppLng = Math.abs(dLng) * METRES_PER_DEGREE * Math.cos(Math.toRadians(centre.latitude)) / width;
        double mpp = Math.max(mppLat, mppLng);
        if (mpp <= 0) {
            return BaiduMap.MAX_ZOOM;
        }
        return (float) (18 - Math.log(mpp) / Math.log(2));
    }
}
