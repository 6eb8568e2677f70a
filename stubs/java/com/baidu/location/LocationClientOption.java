package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's request options, written from the app's calls: whether
 * GPS is used (open GPS, or high-accuracy mode), the report interval (a span of 1000 ms or more
 * repeats, less reports once), whether the address is wanted, and the coordinate type (the
 * stand-in reports its configured BD-09 position whatever is asked).
 */
public class LocationClientOption {

    /** How the position is found. */
    public enum LocationMode {
        Hight_Accuracy
    }

    String coorType = "gcj02";
    int scanSpan;
    boolean isNeedAddress;
    boolean openGps;
    LocationMode locationMode;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    boolean usesGps() {
        return openGps || locationMode == LocationMode.Hight_Accuracy;
    }
}
