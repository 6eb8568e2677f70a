package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's polygon description, written from the app's calls. A polygon
 * needs at least three points.
 */
public final class PolygonOptions extends OverlayOptions {

    private List<LatLng> points;
    private Stroke stroke;
    private int fillColor;

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public PolygonOptions points(List<LatLng> points) {
        this.points = points == null ? null : new ArrayList<LatLng>(points);
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (points == null || points.size() < 3) {
            throw new IllegalArgumentException("a polygon needs at least 3 points");
        }
        return new Overlay();
    }
}
