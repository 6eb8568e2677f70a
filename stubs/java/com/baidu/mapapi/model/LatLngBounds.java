package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu map SDK's rectangle of coordinates, written from the app's calls: a
 * builder takes points and the bounds span them (used to fit a drawn area on screen).
 */
public final class LatLngBounds {

    public final LatLng northeast;
    public final LatLng southwest;

    LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }


    public static final class Builder {
        private double north = Double.NaN;
        private double south;
        private double east;
        private double west;

        public Builder include(LatLng point) {
            if (point == null) {
                return this;
            }
            if (Double.isNaN(north)) {
                north = south = point.latitude;
                east = west = point.longitude;
            } else {
                north = Math.max(north, point.latitude);
                south = Math.min(south, point.latitude);
                east = Math.max(east, point.longitude);
                west = Math.min(west, point.longitude);
            }
            return this;
        }

        /** Returns null while no point has been included. */
        public LatLngBounds build() {
            if (Double.isNaN(north)) {
                return null;
            }
            return new LatLngBounds(new LatLng(north, east), new LatLng(south, west));
        }
    }
}
