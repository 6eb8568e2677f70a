package com.quavoro.jsbridge.utils;

import android.util.Log;

/**
 * Log output of the JS bridge and the http layer, under one tag.
 */
public class L {

    public static final String TAG = "QYNGAPP";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
