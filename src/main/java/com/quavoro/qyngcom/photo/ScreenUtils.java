package com.quavoro.qyngcom.photo;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen density for the photo screens; initScreen takes it from a screen, before that
 * the system display is used.
 */
public class ScreenUtils {

    private static float density;

    public static void initScreen(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        density = metrics.density;
    }

    public static int dp2px(float dp) {
        float scale = density > 0 ? density : Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
