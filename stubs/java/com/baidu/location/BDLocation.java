package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix, written from the app's calls. LocationClient makes
 * it from the configured place (see DevicePlace).
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    /** A failed fix (no type the app accepts). */
    static final int TypeServerError = 167;

    int locType;
    double latitude;
    double longitude;
    float radius;
    float direction;
    int satelliteNumber;
    String time;
    String addrStr;
    String province;
    String city;
    String district;

    BDLocation() {
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    /** The time of the fix, "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }

    /** The full address; null unless the options asked for it. */
    public String getAddrStr() {
        return addrStr;
    }

    public Address getAddress() {
        return new Address(addrStr);
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
