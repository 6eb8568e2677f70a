/*
 * Describes one colored level tag, a name plus a hex color, and can turn itself into a small label
 * view for a LinearLayout row.
 */
package com.quavoro.qyngcom.bean;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

//圈子级别
public class CircleLevelMode implements Serializable {


    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    private String Color;
    private String Name;


    /**
     * Builds a new TextView on each call: Name in white 12sp text on a background parsed from "#"
     * + Color. Color must therefore be hex without the leading #, for example "FF8800". A null or
     * malformed Color makes Color.parseColor throw IllegalArgumentException. The margin and
     * padding values are raw pixels.
     */
    public TextView getMarker(Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(4, 0, 0, 0);
        TextView textView = new TextView(context);
        textView.setText(Name);
        textView.setBackgroundColor(android.graphics.Color.parseColor("#" + Color));
        textView.setPadding(4,0,4,0);
        textView.setTextSize(12);
        textView.setTextColor(android.graphics.Color.WHITE);
        textView.setLayoutParams(params);
        return textView;
    }
}
