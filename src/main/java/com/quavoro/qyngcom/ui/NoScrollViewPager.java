package com.quavoro.qyngcom.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager that cannot be swiped: pages change only through setCurrentItem (e.g. from the tabs).
 */
public class NoScrollViewPager extends NoNestedViewPage {

    public NoScrollViewPager(Context context) {
        this(context, null);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollble(false);
    }
}
