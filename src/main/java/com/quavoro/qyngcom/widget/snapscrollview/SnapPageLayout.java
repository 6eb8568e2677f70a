/*
 * Lays both page roots out at full size, one above the other, and shows one by scrolling this
 * layout by whole heights. currentPage is the resting page. Interception takes over a gesture only
 * when it moves past the slop towards the other page while the shown page is at that edge.
 * onTouchEvent then scrolls with the finger, and on release the Scroller, stepped by
 * computeScroll, animates to the chosen page.
 */
package com.quavoro.qyngcom.widget.snapscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two full-height pages stacked vertically. Pulling up past the end of the top page snaps to the
 * bottom page; pulling down at the top of the bottom page snaps back. A drag shorter than a fifth
 * of the height springs back to the page it started on.
 */
public class SnapPageLayout extends ViewGroup {

    private SnapTopPage topPage;
    private SnapBottomPage bottomPage;
    private final Scroller scroller;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    /**
     * 0 for the top page and 1 for the bottom; it changes only on release.
     */
    private int currentPage = 0;

    public SnapPageLayout(Context context) {
        this(context, null);
    }

    public SnapPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSnapPages(SnapTopPage topPage, SnapBottomPage bottomPage) {
        this.topPage = topPage;
        this.bottomPage = bottomPage;
        removeAllViews();
        addView(topPage.getRootView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(bottomPage.getRootView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is forced to exactly this layout's size, so each page fills it whatever
            // its own params say.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, i * height, r - l, (i + 1) * height);
        }
        // Re-applies the resting page's scroll after every layout, so a size change keeps the same
        // page in view.
        scrollTo(0, currentPage * height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (topPage == null || bottomPage == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A drag is taken only past the slop: from page 0 an upward move with the top page
                // at its end, from page 1 a downward move with the bottom page at its top. Moving
                // lastY here makes the first scroll step count from this point.
                if (Math.abs(dy) > touchSlop) {
                    if (currentPage == 0 && dy < 0 && topPage.isAtBottom()) {
                        dragging = true;
                    } else if (currentPage == 1 && dy > 0 && bottomPage.isAtTop()) {
                        dragging = true;
                    }
                    lastY = ev.getY();
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int height = getHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A finger moving up makes lastY - y positive and scrolls towards the bottom page;
                // the scroll stays between 0 and one height.
                int next = getScrollY() + (int) (lastY - ev.getY());
                scrollTo(0, Math.max(0, Math.min(height, next)));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int moved = getScrollY() - currentPage * height;
                // With height 1000 on page 0, a release at scroll 250 has moved more than 200 and
                // goes to page 1, while one at 150 springs back to page 0.
                if (Math.abs(moved) > height / 5) {
                    currentPage = moved > 0 ? 1 : 0;
                }
                scroller.startScroll(0, getScrollY(), 0, currentPage * height - getScrollY(), 300);
                invalidate();
                dragging = false;
                return true;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }
}
