package com.quavoro.qyngcom.utils;

import android.widget.Toast;

import com.quavoro.qyngcom.base.MApplication;

/**
 * Toasts on the application context, so they can be shown from any screen or helper.
 */
public class ToastUtil {

    public static void showShort(String msg) {
        Toast.makeText(MApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        Toast.makeText(MApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(MApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showLong(int resId) {
        Toast.makeText(MApplication.getContext(), resId, Toast.LENGTH_LONG).show();
    }
}
