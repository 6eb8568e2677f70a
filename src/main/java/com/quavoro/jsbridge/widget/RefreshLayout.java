/*
 * A SwipeRefreshLayout that starts a pull-to-refresh only on drags steeper than 45 degrees, and
 * only while refresh is turned on. Whether the child is already at its top is judged from a view
 * registered with setScrollView, which may be a list, a ScrollView or a WebView. When no view is
 * registered, or its type is none of these, the base class decides. Touch events in both
 * directions are logged and then passed to the base class.
 */
package com.quavoro.jsbridge.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.quavoro.jsbridge.utils.L;

public class RefreshLayout extends SwipeRefreshLayout {

    /**
     * While false, every ACTION_MOVE returns false before the base class sees it, so no refresh
     * drag can begin. setRefresh changes it.
     */
    boolean Refresh = true;
    /**
     * The view whose scroll position canChildScrollUp checks. While it is null, the base class
     * check is used.
     */
    private View scrollView = null;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_purple, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    /**
     * Position of the last ACTION_DOWN, used as the origin of the drag angle on each later
     * ACTION_MOVE.
     */
    private float mDownX;
    private float mDownY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.i("onTouchEvent", "RefreshLayout--onInterceptTouchEvent:" + ev.getAction());
        switch (ev.getAction()) {
            //当手指按下的时候
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 获取到距离差
                float dx = Math.abs(ev.getX() - mDownX);
                // The angle is asin(dy / hypotenuse) in degrees. For example, dx=30 and dy=40 give
                // a hypotenuse of 50, asin(0.8) ≈ 53.13, which rounds to 53, so the base class may
                // intercept. dx=40 and dy=30 give about 37, so the event is left to the child.
                // With no movement the angle is NaN, Math.round gives 0, and the event is not
                // intercepted; exactly 45 is not intercepted either.
                float dy = Math.abs(ev.getY() - mDownY);

                //求出斜边长度
                double distance = Math.sqrt(dx * dx + dy * dy);
                //求出角度
                double angle = Math.asin((dy / distance)) / Math.PI * 180;

                // 避免和左右滑动冲突
                int roundedAngle = Math.round((float) angle);            //四舍五入
                if (roundedAngle <= 45 || !Refresh) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.i("onInterceptTouchEvent", "RefreshLayout--onTouchEvent:" + ev.getAction());
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean canChildScrollUp() {
        if (scrollView != null) {
            if (scrollView instanceof AbsListView) {
                AbsListView absListView = (AbsListView) scrollView;
                // A list counts as scrolled when its first visible item is not item 0, or when
                // that item's top sits above the top padding. An empty list counts as being at the
                // top.
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else if (scrollView instanceof ScrollView) {
                ScrollView scrollView1 = (ScrollView) scrollView;
                return scrollView1.getScrollY() > 0;
            } else if (scrollView instanceof WebView) {
                // A WebView is at the top only when scrollY is 0, so a pull refreshes only from
                // there.
                WebView webView = (WebView) scrollView;
                float scrollY = webView.getScrollY();
                L.i("scrollY:" + scrollY);
                return scrollY > 0;
            }
        }

        // Used for a null scrollView and for view types other than the three above.
        return super.canChildScrollUp();
    }

    public void setScrollView(View scrollView) {
        this.scrollView = scrollView;
    }

    public void setRefresh(boolean refresh) {
        Refresh = refresh;
    }
}
