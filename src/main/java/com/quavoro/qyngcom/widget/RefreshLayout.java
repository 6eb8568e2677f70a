/*
 * Extends SwipeRefreshLayout so that a pull only starts refreshing when the drag is steeper than
 * 45 degrees and refreshing is enabled, letting sideways drags reach the children.
 * canChildScrollUp checks a registered child (list, scroll view or web view), so the gesture is
 * only taken once that child is at its top.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.quavoro.qyngcom.R;

/**
 * 具备上查刷新的功能
 * 1.采用v4包下自定义
 */

public class RefreshLayout extends SwipeRefreshLayout {

    private View scrollView = null;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The spinner cycles through these four colour resources in order.
        setColorSchemeResources(R.color.tv_main_red, android.R.color.holo_purple, android.R.color.holo_blue_dark,
                android.R.color.holo_orange_light);
    }

    /**
     * Touch position recorded on ACTION_DOWN; each ACTION_MOVE measures its angle from this point.
     */
    private float mDownX;
    private float mDownY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.i("onTouchEvent", "RefreshLayout--onInterceptTouchEvent:" + ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //获取滑动的距离
                float moveX = ev.getX();
                float moveY = ev.getY();
                float moveOffsetX = Math.abs(moveX - mDownX);
                float moveOffsetY = Math.abs(moveY - mDownY);
                //计算滑动的角度
                double distance = Math.sqrt(moveOffsetY * moveOffsetY + moveOffsetX * moveOffsetX);
                // Example: a move 30 across and 40 down gives distance 50 and asin(0.8), about 53
                // degrees, so the event goes on to the superclass; 40 across and 30 down gives
                // about 37 degrees and is not intercepted. A move with no displacement divides 0
                // by 0, the NaN rounds to 0, and it is not intercepted either.
                double angle = Math.asin(moveOffsetY / distance);
                int degree = Math.round((float) (angle / Math.PI * 180));
                //滑动角度不大于45或者禁用刷新时，就不拦截该事件，不让SwipeRefreshLayout下拉刷新
                if (degree <= 45 || !Refresh) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("onInterceptTouchEvent", "RefreshLayout--onTouchEvent:" + event.getAction());
        return super.onTouchEvent(event);
    }

    @Override
    public boolean canChildScrollUp() {
        // Without a registered view the superclass check decides; a registered view of any other
        // type also falls through to it.
        if (null != scrollView) {
            if (scrollView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) scrollView;
                // A list counts as scrolled when it has children and either the first visible item
                // is past position 0 or the first child sits above the top padding.
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            }
            if (scrollView instanceof ScrollView) {
                final ScrollView scrollView = (ScrollView) this.scrollView;
                return scrollView.getScrollY() > 0;
            }

            if (scrollView instanceof WebView) {
                final WebView webView = (WebView) this.scrollView;
                return webView.getScrollY() > 0;
            }
        }
        return super.canChildScrollUp();
    }


    /**
     * 设置需要滑动到头部的子视图
     */
    public void setScrollView(View scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * When false, moves are never intercepted, so no pull-to-refresh starts; ACTION_DOWN still
     * reaches the superclass.
     */
    boolean Refresh = true;

    public void setRefresh(boolean refresh) {
        Refresh = refresh;
    }
}
