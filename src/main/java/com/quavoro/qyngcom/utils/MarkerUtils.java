/*
 * Builds a small label TextView, with white 12sp text on the given background, a 4px left margin
 * and 4px side padding, for use inside a LinearLayout.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MarkerUtils {
    public static TextView getMarker(Context context, String text, String bgColor) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(4,0,0,0);
        TextView marker = new TextView(context);
        marker.setText(text);
        // Color.parseColor throws IllegalArgumentException on a color string it cannot parse, so
        // bgColor must be a valid value such as #RRGGBB.
        marker.setBackgroundColor(Color.parseColor(bgColor));
        marker.setPadding(4,0,4,0);
        marker.setTextSize(12f);
        marker.setTextColor(Color.WHITE);
        marker.setLayoutParams(params);
        return marker;
    }

}
