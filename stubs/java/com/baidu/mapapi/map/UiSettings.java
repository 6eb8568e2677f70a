package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's gesture settings, written from the app's calls. With gestures
 * off, the map view no longer pans on a drag (taps still report).
 */
public final class UiSettings {

    boolean gesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }
}
