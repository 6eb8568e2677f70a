/*
 * Copies the points it is given; building throws unless at least two are set, and returns a plain
 * Overlay.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's line description, written from the app's calls. A line needs
 * at least two points.
 */
public final class PolylineOptions extends OverlayOptions {

    private List<LatLng> points;
    private int width = 5;
    private int color = 0xff000000;
    private boolean dottedLine;

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points = points == null ? null : new ArrayList<LatLng>(points);
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("a polyline needs at least 2 points");
        }
        return new Overlay();
    }
}
