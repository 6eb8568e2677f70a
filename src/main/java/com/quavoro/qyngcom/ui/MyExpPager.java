/*
 * When scrollble is false, both touch hooks return false. The pager then takes no drag away from
 * its children and does not page on touches that reach it. When scrollble is true, both hooks
 * defer to ViewPager.
 */
package com.quavoro.qyngcom.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; pages then change only through setCurrentItem.
 */
public class MyExpPager extends ViewPager {

    private boolean scrollble = true;

    public MyExpPager(Context context) {
        super(context);
    }

    public MyExpPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, the && short-circuits, so ViewPager's handler is not called and keeps
        // no drag state of its own.
        return scrollble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollble && super.onTouchEvent(ev);
    }
}
