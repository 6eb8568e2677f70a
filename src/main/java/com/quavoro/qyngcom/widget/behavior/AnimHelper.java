package com.quavoro.qyngcom.widget.behavior;

import android.view.View;

/**
 * Linear steps between a start and an end value for the header behaviors. percent runs from 0
 * (start) to 1 (end).
 */
public class AnimHelper {

    private static float step(float start, float end, float percent) {
        return start + (end - start) * percent;
    }

    public static void setViewY(View view, float startY, float endY, float percent) {
        view.setY(step(startY, endY, percent));
    }

    public static void setViewX(View view, float startX, float endX, float percent) {
        view.setX(step(startX, endX, percent));
    }

    /**
     * Scales the view from its original size towards finalSize, e.g. 160 to 96 at 0.5 gives 0.8.
     */
    public static void scaleView(View view, int originalSize, int finalSize, float percent) {
        if (originalSize <= 0) {
            return;
        }
        float scale = step(1.0f, (float) finalSize / originalSize, percent);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    public static void setAlpha(View view, float startAlpha, float endAlpha, float percent) {
        view.setAlpha(step(startAlpha, endAlpha, percent));
    }
}
