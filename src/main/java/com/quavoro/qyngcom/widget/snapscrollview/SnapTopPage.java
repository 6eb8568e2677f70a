package com.quavoro.qyngcom.widget.snapscrollview;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

/**
 * The upper page of a SnapPageLayout: a view plus the two answers the layout needs before it
 * hands a drag over to the page change.
 */
public class SnapTopPage {

    protected Context context;
    protected View rootView;

    public SnapTopPage(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * A scrolling root is at the top when it is not scrolled; any other root always is.
     */
    public boolean isAtTop() {
        return rootView.getScrollY() <= 0;
    }

    /**
     * A ScrollView root is at the bottom when its content end is visible; any other root always is.
     */
    public boolean isAtBottom() {
        if (rootView instanceof ScrollView && ((ScrollView) rootView).getChildCount() > 0) {
            View child = ((ScrollView) rootView).getChildAt(0);
            return rootView.getScrollY() + rootView.getHeight() >= child.getHeight();
        }
        return true;
    }
}
