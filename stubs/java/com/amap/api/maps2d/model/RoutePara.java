package com.amap.api.maps2d.model;

/**
 * Stand-in for the AMap 2D SDK's route request, written from the app's calls: start and end
 * points and their names.
 */
public class RoutePara {

    private LatLng startPoint;
    private LatLng endPoint;
    private String startName;
    private String endName;

    public void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    public void setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public String getStartName() {
        return startName;
    }

    public String getEndName() {
        return endName;
    }
}
