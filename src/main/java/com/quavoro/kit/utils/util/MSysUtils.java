package com.quavoro.kit.utils.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Device and connectivity facts sent with requests and used by the offline checks.
 */
public class MSysUtils {

    private static final String SP_UUID = "sys_uuid";

    /**
     * The real connectivity: an active network that is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getScreenWight(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A random id made on first use and kept in the app's preferences, so it stays the same for
     * this install.
     */
    public static synchronized String getUUID(Context context) {
        if (context == null) {
            return "";
        }
        MSPUtils spUtils = new MSPUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        String uuid = spUtils.getString(SP_UUID);
        if (MTextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            spUtils.setString(SP_UUID, uuid);
        }
        return uuid;
    }

    /**
     * The phone's device id, or "" when it cannot be read (no permission, no telephony).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String findShareImie(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Maker, model and Android version, e.g. "Xiaomi MI 8 10".
     */
    public static String getPhoneInfoMaition() {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
