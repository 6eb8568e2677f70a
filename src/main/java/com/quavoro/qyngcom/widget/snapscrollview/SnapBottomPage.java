package com.quavoro.qyngcom.widget.snapscrollview;

import android.content.Context;
import android.view.View;

/**
 * The lower page of a SnapPageLayout. A drag down on it goes back to the top page only while
 * isAtTop() is true.
 */
public class SnapBottomPage {

    protected Context context;
    protected View rootView;

    public SnapBottomPage(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public boolean isAtTop() {
        return rootView.getScrollY() <= 0;
    }
}
