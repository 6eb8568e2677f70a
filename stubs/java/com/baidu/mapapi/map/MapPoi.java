package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's tapped map label, written from the app's calls (the app only
 * receives it in OnMapClickListener.onMapPoiClick). The stand-in draws no base map, so there are
 * no labels to tap and nothing reports one.
 */
public final class MapPoi {

    private MapPoi() {
    }
}
