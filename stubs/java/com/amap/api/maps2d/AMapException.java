package com.amap.api.maps2d;

/**
 * Stand-in for the AMap 2D SDK's checked error, written from the app's calls.
 */
public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
