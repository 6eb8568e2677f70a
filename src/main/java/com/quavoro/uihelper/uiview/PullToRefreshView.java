/*
 * Shows pull feedback by changing only the header's top margin. At rest the header sits at
 * -headerHeight, just above the top edge. Pulling down raises the margin towards 0 to reveal the
 * header. Pulling up lowers it below -headerHeight, which slides the content up so the footer
 * comes into view. Each bar goes from normal to release once pulled far enough, to refreshing when
 * let go, and back through the matching complete method. Children are ordered header, content,
 * footer.
 */
package com.quavoro.uihelper.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Vertical layout around one list or scroll view. Pulling the content down at its top and letting
 * go once the header shows whole calls onHeaderRefresh; pulling it up at its bottom past the
 * footer calls onFooterRefresh. The header or footer stays showing until
 * onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {
    /**
     * Records which edge the current gesture drags; canPull sets it and release resets it.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    /**
     * Per-bar state: normal while short of the threshold, release when letting go would refresh,
     * refreshing until the complete call.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_RELEASE = 1;
    private static final int STATE_REFRESHING = 2;

    private View headerView;
    private View footerView;
    private TextView headerText;
    private TextView footerText;
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;
    /**
     * Both bars are 56dp tall in pixels, for example 112 at density 2. All margin thresholds below
     * use these heights.
     */
    private int headerHeight;
    private int footerHeight;
    private int headerState = STATE_NORMAL;
    private int footerState = STATE_NORMAL;
    private int pullState = PULL_NONE;
    private float lastY;
    /**
     * Touch positions are kept in raw screen coordinates, downY where the gesture began and lastY
     * at the last handled event.
     */
    private float downY;
    private final int touchSlop;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        headerHeight = height;
        footerHeight = height;
        headerView = makeBar(context);
        // The cast and the indexes depend on makeBar adding the progress bar first and the text
        // second.
        headerProgress = (ProgressBar) ((LinearLayout) headerView).getChildAt(0);
        headerText = (TextView) ((LinearLayout) headerView).getChildAt(1);
        footerView = makeBar(context);
        footerProgress = (ProgressBar) ((LinearLayout) footerView).getChildAt(0);
        footerText = (TextView) ((LinearLayout) footerView).getChildAt(1);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // The header is inserted first with a negative margin equal to its height, so it lies just
        // out of sight above the top.
        params.topMargin = -headerHeight;
        addView(headerView, 0, params);
        resetHeader();
        resetFooter();
    }

    private View makeBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        bar.addView(progressBar);
        TextView text = new TextView(context);
        text.setTextColor(0xFF666666);
        text.setPadding(16, 0, 0, 0);
        bar.addView(text);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The footer is appended after inflation, so it follows the inflated content and the
        // content stays at index 1.
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        this.onFooterRefreshListener = listener;
    }

    /**
     * The view pulled: the first child after the header.
     */
    private View getContentView() {
        // Returns null until a content child exists; only index 1 is looked at.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    /**
     * Setting the params requests a new layout, which moves the header and every child below it.
     */
    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float y = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = y - downY;
                // The gesture is taken from the content only once it has moved past the slop from
                // downY and canPull agrees. Resetting lastY makes onTouchEvent's first step count
                // from here.
                if (Math.abs(deltaY) > touchSlop && canPull(deltaY)) {
                    lastY = y;
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Decides the pull from the content's scroll position: down only at its top, up only at its
     * bottom, never while a refresh runs.
     */
    private boolean canPull(float deltaY) {
        // Refuses any pull while either bar is refreshing, so one refresh cannot start on top of
        // another.
        if (headerState == STATE_REFRESHING || footerState == STATE_REFRESHING) {
            return false;
        }
        View content = getContentView();
        if (content == null) {
            return false;
        }
        // For an adapter view, it is at the top when position 0 is visible and the first child's
        // top is at or below the list's top padding (0 if it is not an AbsListView). An adapter
        // view with no children counts as at the top but never as at the bottom.
        if (content instanceof AdapterView<?>) {
            AbsListView list = content instanceof AbsListView ? (AbsListView) content : null;
            AdapterView<?> adapterView = (AdapterView<?>) content;
            if (deltaY > 0) {
                View first = adapterView.getChildAt(0);
                if (first == null || (adapterView.getFirstVisiblePosition() == 0
                        && first.getTop() >= (list == null ? 0 : list.getPaddingTop()))) {
                    pullState = PULL_DOWN;
                    // pullState is set even without a listener, but returning false leaves the
                    // touch with the content.
                    return onHeaderRefreshListener != null;
                }
            } else {
                View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
                if (last != null && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
                        && last.getBottom() <= adapterView.getHeight()) {
                    pullState = PULL_UP;
                    return onFooterRefreshListener != null;
                }
            }
        } else if (content instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) content;
            if (deltaY > 0 && scrollView.getScrollY() == 0) {
                pullState = PULL_DOWN;
                return onHeaderRefreshListener != null;
            }
            View child = scrollView.getChildAt(0);
            // A scroll view with no child counts as at its bottom; otherwise the child's height
            // must fit within the visible height plus the scroll.
            if (deltaY < 0 && (child == null || child.getMeasuredHeight() <= scrollView.getHeight() + scrollView.getScrollY())) {
                pullState = PULL_UP;
                return onFooterRefreshListener != null;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only half of each finger step is applied. With 112-pixel bars, a pull down needs
                // 224 pixels of travel to lift the margin from -112 to 0, where letting go would
                // refresh.
                float deltaY = y - lastY;
                lastY = y;
                if (pullState == PULL_DOWN) {
                    // The margin may not go below -headerHeight, so pushing back up hides the
                    // header but goes no further.
                    int margin = Math.max(-headerHeight, getHeaderTopMargin() + (int) (deltaY * 0.5f));
                    setHeaderTopMargin(margin);
                    setHeaderState(margin >= 0 ? STATE_RELEASE : STATE_NORMAL);
                } else if (pullState == PULL_UP) {
                    // The margin is capped at -headerHeight, so the header never shows during a
                    // pull up. The footer is fully shown at -(header + footer), -224 for two
                    // 112-pixel bars.
                    int margin = Math.min(-headerHeight, getHeaderTopMargin() + (int) (deltaY * 0.5f));
                    setHeaderTopMargin(margin);
                    setFooterState(-margin >= headerHeight + footerHeight ? STATE_RELEASE : STATE_NORMAL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Letting go at release starts the refresh; anything shorter snaps back to the
                // rest margin.
                if (pullState == PULL_DOWN) {
                    if (headerState == STATE_RELEASE) {
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                } else if (pullState == PULL_UP) {
                    if (footerState == STATE_RELEASE) {
                        footerRefreshing();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                // Clearing pullState makes later moves in an unclaimed gesture leave the margin
                // alone.
                pullState = PULL_NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void setHeaderState(int state) {
        headerState = state;
        headerText.setText(state == STATE_RELEASE ? "松开后刷新" : "下拉刷新");
    }

    private void setFooterState(int state) {
        footerState = state;
        footerText.setText(state == STATE_RELEASE ? "松开后加载" : "上拉加载更多");
    }

    private void headerRefreshing() {
        headerState = STATE_REFRESHING;
        // Margin 0 keeps the whole header showing while the refresh runs. The bar is updated
        // before the listener is called.
        setHeaderTopMargin(0);
        headerProgress.setVisibility(VISIBLE);
        headerText.setText("正在刷新…");
        if (onHeaderRefreshListener != null) {
            onHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        footerState = STATE_REFRESHING;
        // This margin keeps the content shifted up by the footer's height, so the footer stays in
        // view until onFooterRefreshComplete.
        setHeaderTopMargin(-(headerHeight + footerHeight));
        footerProgress.setVisibility(VISIBLE);
        footerText.setText("正在加载…");
        if (onFooterRefreshListener != null) {
            onFooterRefreshListener.onFooterRefresh(this);
        }
    }

    private void resetHeader() {
        headerProgress.setVisibility(GONE);
        setHeaderState(STATE_NORMAL);
    }

    private void resetFooter() {
        footerProgress.setVisibility(GONE);
        setFooterState(STATE_NORMAL);
    }

    /**
     * 头部刷新结束: hides the header.
     */
    public void onHeaderRefreshComplete() {
        // Returns the margin to its rest value; resetting the state to normal lets canPull accept
        // pulls again.
        setHeaderTopMargin(-headerHeight);
        resetHeader();
    }

    /**
     * 底部加载结束: hides the footer.
     */
    public void onFooterRefreshComplete() {
        // Both bars share the header margin, so ending the footer restores the same rest position.
        setHeaderTopMargin(-headerHeight);
        resetFooter();
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
