package com.quavoro.qyngcom.widget.snapscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling body of a page shown in a snap layout (LCZSaleInfoActivity's detail page).
 */
public class SnapScrollView extends ScrollView {

    public SnapScrollView(Context context) {
        super(context);
    }

    public SnapScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnapScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
