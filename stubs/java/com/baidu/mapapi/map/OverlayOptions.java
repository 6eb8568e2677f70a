package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's overlay description, written from the app's calls: the app
 * builds markers, polylines and polygons from it and hands them to BaiduMap.addOverlay.
 */
public abstract class OverlayOptions {

    /** Builds the overlay the map keeps; throws IllegalArgumentException when it can't be drawn. */
    abstract Overlay newOverlay();
}
