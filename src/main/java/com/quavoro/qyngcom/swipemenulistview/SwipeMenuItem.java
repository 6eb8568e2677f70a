/*
 * The look of one swipe-menu button. SwipeMenuLayout copies title, size, colour and background
 * into a TextView when it builds a row, and sums the widths for the row's swipe range.
 */
package com.quavoro.qyngcom.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: its title, text size (sp), text colour, background and
 * width in pixels.
 */
public class SwipeMenuItem {
    private final Context context;
    private String title;
    /**
     * Width starts at 0, which gives the button no room; a menu whose widths all stay 0 makes its
     * row unswipeable.
     */
    private int titleSize = 15;
    private int titleColor;
    private Drawable background;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /**
     * A drawable resource id.
     */
    public void setBackground(int resId) {
        // The drawable is resolved at once through the Context given to the constructor.
        this.background = context.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
