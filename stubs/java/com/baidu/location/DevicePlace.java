package com.baidu.location;

/**
 * Not part of the Baidu SDK: the setting behind the location and geocoder stand-ins, read from
 * JVM properties at each use (so a test may change them between fixes):
 * <ul>
 * <li>location.lat, location.lng: the position, BD-09 degrees (default 36.080931, 120.394314)</li>
 * <li>location.radius: accuracy radius in metres (default 10)</li>
 * <li>location.satellites: satellites seen when GPS is on (default 8)</li>
 * <li>location.direction: heading in degrees (default 0)</li>
 * <li>location.province, location.city, location.district: address parts
 * (default 山东省, 青岛市, 市南区)</li>
 * <li>location.address: the full address (default 山东省青岛市市南区香港中路)</li>
 * <li>location.businessCircle: business area the geocoder names (default 香港中路)</li>
 * <li>location.fail: true makes every fix a failed one (no position, no address)</li>
 * </ul>
 */
public final class DevicePlace {

    private DevicePlace() {
    }

    static double lat() {
        return number("location.lat", 36.080931);
    }

    static double lng() {
        return number("location.lng", 120.394314);
    }

    static float radius() {
        return (float) number("location.radius", 10);
    }

    static int satellites() {
        return (int) number("location.satellites", 8);
    }

    static float direction() {
        return (float) number("location.direction", 0);
    }

    public static String address() {
        return System.getProperty("location.address", "山东省青岛市市南区香港中路");
    }

    static boolean fail() {
        return Boolean.parseBoolean(System.getProperty("location.fail", "false"));
    }

    public static String province() {
        return System.getProperty("location.province", "山东省");
    }

    public static String city() {
        return System.getProperty("location.city", "青岛市");
    }

    public static String district() {
        return System.getProperty("location.district", "市南区");
    }

    public static String businessCircle() {
        return System.getProperty("location.businessCircle", "香港中路");
    }

    private static double number(String key, double fallback) {
        String value = System.getProperty(key);
        return value == null || value.trim().isEmpty() ? fallback : Double.parseDouble(value.trim());
    }
}
