package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's overlay (what BaiduMap.addOverlay returns), written from the
 * app's calls: the app keeps it to remove it later.
 */
public class Overlay {

    BaiduMap map;

    Overlay() {
    }

    /** Takes the overlay off its map; does nothing once removed. */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
