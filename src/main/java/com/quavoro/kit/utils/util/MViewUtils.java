package com.quavoro.kit.utils.util;

import android.content.Context;

public class MViewUtils {

    public static int GetScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
