package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's marker overlay, written from the app's calls: its position,
 * icon, extra data and title, and the scale property that the app's grow animation
 * (com.baidu.mapsdkplatform.comapi.a.e) animates by name.
 */
public final class Marker extends Overlay {

    private final LatLng position;
    private BitmapDescriptor icon;
    private final Bundle extraInfo;
    private String title;
    private float scale = 1f;

    Marker(LatLng position, BitmapDescriptor icon, Bundle extraInfo) {
        this.position = position;
        this.icon = icon;
        this.extraInfo = extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }
}
