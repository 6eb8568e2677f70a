package com.blankj.utilcode.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Stand-in for the old Blankj utilcode DeviceUtils, written from the app's calls.
 */
public class DeviceUtils {

    /** The Wi-Fi MAC address the system reports; null without Wi-Fi. */
    public static String getMacAddress(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return null;
        }
        WifiInfo info = manager.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }
}
