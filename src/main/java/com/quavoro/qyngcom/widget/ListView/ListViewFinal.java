package com.quavoro.qyngcom.widget.ListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * ListView with a load-more footer driven by LoadMoreLayout: scrolling to the last row while more
 * pages are announced (setHasLoadMore(true)) calls the OnloadMoreListener once, until
 * onLoadMoreComplete or setmLoadMoreLock(false) allows the next page.
 */
public class ListViewFinal extends ListView {
    private final LoadMoreLayout loadMoreLayout;
    private OnloadMoreListener onLoadMoreListener;
    /**
     * False keeps the footer hidden and no page is asked for, whatever setHasLoadMore says.
     */
    private boolean mEnableLoadMore = true;
    /**
     * With true the footer disappears when there is nothing more; with false it stays and says so.
     */
    private boolean mNoLoadMoreHideView = true;
    /**
     * Last value given to setHasLoadMore.
     */
    private boolean mHasLoadMore = true;

    public ListViewFinal(Context context) {
        this(context, null);
    }

    public ListViewFinal(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ListViewFinal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadMoreLayout = new LoadMoreLayout(context);
        loadMoreLayout.addListView(this, new OnLoadMoreCallback() {
            @Override
            public void onLoadMore() {
                if (onLoadMoreListener != null) {
                    onLoadMoreListener.loadMore();
                }
            }

            @Override
            public void onScroll(int firstVisibleItem) {
                if (onLoadMoreListener != null) {
                    onLoadMoreListener.onScroll(firstVisibleItem);
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnloadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        mHasLoadMore = hasLoadMore;
        loadMoreLayout.setHasLoadMore(hasLoadMore && mEnableLoadMore);
        if (!hasLoadMore && mEnableLoadMore && !mNoLoadMoreHideView) {
            loadMoreLayout.showLoadMoreView();
        }
    }

    public void setmEnableLoadMore(boolean enableLoadMore) {
        mEnableLoadMore = enableLoadMore;
        loadMoreLayout.setHasLoadMore(enableLoadMore && mHasLoadMore);
        if (!enableLoadMore) {
            loadMoreLayout.hideLoadMoreView();
        }
    }

    public void setNoLoadMoreHideView(boolean noLoadMoreHideView) {
        mNoLoadMoreHideView = noLoadMoreHideView;
    }

    public void setmLoadMoreLock(boolean loadMoreLock) {
        loadMoreLayout.setmLoadMoreLock(loadMoreLock);
    }

    public void onLoadMoreComplete() {
        loadMoreLayout.onLoadMoreComplete();
    }
}
