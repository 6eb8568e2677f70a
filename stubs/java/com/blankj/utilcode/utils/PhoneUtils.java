package com.blankj.utilcode.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the old Blankj utilcode PhoneUtils, written from the app's calls.
 */
public class PhoneUtils {

    /**
     * The device id (IMEI) from the telephony service; null where the device has none or the
     * system refuses it (READ_PHONE_STATE not granted, or a system that no longer gives it).
     */
    public static String getIMEI(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            return manager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
