package com.baidu.mapapi.map;

import android.view.View;

/**
 * Stand-in for the Baidu map SDK's marker/info-window image, written from the app's calls. It
 * keeps what it was made from: a drawable resource id or a view. There is no renderer to draw
 * it on a map; an info window made from it shows it in the map view.
 */
public final class BitmapDescriptor {

    final int resourceId;
    View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    /** Releases the image. */
    public void recycle() {
        view = null;
    }
}
