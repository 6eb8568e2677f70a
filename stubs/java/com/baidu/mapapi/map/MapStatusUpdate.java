package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK's camera change, written from the app's calls (made by
 * MapStatusUpdateFactory): a new status, a new centre and/or zoom, a zoom step, or bounds to fit
 * into a given size in pixels. BaiduMap applies it to its current status.
 */
public final class MapStatusUpdate {

    private final MapStatus status;
    private final float zoomBy;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;

    MapStatusUpdate(MapStatus status, float zoomBy, LatLngBounds bounds, int width, int height) {
        this.status = status;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    /** The status after this change, from the current one. */
    MapStatus applyTo(MapStatus current) {
        LatLng target = current.target;
        float zoom = current.zoom + zoomBy;
        float overlook = current.overlook;
        if (status != null) {
            if (status.target != null) {
                target = status.target;
            }
            if (!Float.isNaN(status.zoom)) {
                zoom = status.zoom;
            }
            if (!Float.isNaN(status.overlook)) {
                overlook = status.overlook;
            }
        }
        if (bounds != null) {
            LatLng ne = bounds.northeast;
            LatLng sw = bounds.southwest;
            target = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
            float fit = Projection.zoomToFit(target, ne.latitude - sw.latitude,
                    ne.longitude - sw.longitude, width, height);
            if (!Float.isNaN(fit)) {
                zoom = fit;
            }
        }
        return new MapStatus(target, zoom, overlook);
    }
}
