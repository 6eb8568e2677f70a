/*
 * Paging list that asks its listener for the next page when the footer row scrolls into view. It
 * registers itself as its own scroll listener, and the loading flag blocks further requests until
 * setLoadFinsh clears it. With hasLoadMore false, no request is made until it is set true again.
 * The footer text follows these states.
 */
package com.quavoro.jsbridge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 周边地点列表：滑到底部时加载下一页。
 * setHasLoadMore(false) 后不再加载；setLoadFinsh() 结束一次加载。
 */
public class PoiListView extends ListView implements AbsListView.OnScrollListener {

    private OnLoadListener onLoadListener;
    private boolean hasLoadMore = true;
    /**
     * Set in onScroll before loadMore runs, so repeated scroll callbacks during one load do not
     * ask again; only setLoadFinsh clears it.
     */
    private boolean loading;
    private TextView footer;

    public PoiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 12dp in pixels; for example, 36 px at density 3.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(padding, padding, padding, padding);
        footer.setText("上拉加载更多");
        // The footer is not selectable and counts in totalItemCount, so a list with no places has
        // a count of 1.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
        footer.setText(hasLoadMore ? "上拉加载更多" : "没有更多数据了");
    }

    /**
     * Must be called after every load, success or failure, or no further load is ever requested.
     */
    public void setLoadFinsh() {
        loading = false;
        footer.setText(hasLoadMore ? "上拉加载更多" : "没有更多数据了");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 只有列表里有地点、且最后一行（页脚）露出时才加载下一页
        if (onLoadListener == null || loading || !hasLoadMore || totalItemCount <= 1) {
            return;
        }
        // For example, first 10, visible 6 and total 16 mean the last row, the footer, is showing.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            footer.setText("正在加载...");
            onLoadListener.loadMore();
        }
    }

    public interface OnLoadListener {
        void loadMore();
    }
}
