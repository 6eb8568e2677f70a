package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the Baidu map SDK's TextureView-backed map view, written from the app's calls. It
 * differs from MapView only in how the real SDK renders, so it is the same plain view.
 */
public class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
