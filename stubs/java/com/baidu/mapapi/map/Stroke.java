package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's outline style (width in pixels, colour), written from the
 * app's calls.
 */
public final class Stroke {

    final int strokeWidth;
    final int color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
}
