/*
 * Converts dp and sp values to pixels with the display metrics of the context's resources.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp and sp to pixels, for sizes and paint text sizes.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpVal) {
        // The cast truncates; e.g. 15 dp at density 1.5 is 22.5 and becomes 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics());
    }

    public static float sp2px(Context context, float spVal) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal,
                context.getResources().getDisplayMetrics());
    }
}
