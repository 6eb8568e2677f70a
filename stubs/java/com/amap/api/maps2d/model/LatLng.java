package com.amap.api.maps2d.model;

/**
 * Stand-in for the AMap 2D SDK's coordinate (GCJ-02 latitude and longitude in degrees), written
 * from the app's calls.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
