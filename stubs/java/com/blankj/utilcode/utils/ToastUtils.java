package com.blankj.utilcode.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the old Blankj utilcode ToastUtils, written from the app's calls.
 */
public class ToastUtils {

    public static void showShortToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
