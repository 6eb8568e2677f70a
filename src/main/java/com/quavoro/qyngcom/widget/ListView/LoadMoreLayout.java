/*
 * Drives load-more paging for a ListView through a footer view that is created in the constructor
 * and driven by every state change. addListView makes this object the list's scroll listener. When
 * scrolling stops with the last row visible, it runs executeLoadMore, which takes a lock, shows
 * the loading footer and calls the callback's onLoadMore. The lock blocks any further load until
 * showNormalUI, showNoMoreUI, showFailUI or setmLoadMoreLock(false) clears it. onLoadMoreComplete
 * then chooses the footer state from the fail and has-more flags.
 */
package com.quavoro.qyngcom.widget.ListView;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quavoro.qyngcom.ui.ClearList.DefaultLoadMoreView;
import com.quavoro.qyngcom.ui.ClearList.ILoadMoreView;
import com.quavoro.qyngcom.ui.ClearList.LoadMoreMode;

public class LoadMoreLayout implements AbsListView.OnScrollListener {
    /**
     * ListView 对象
     */
    ListView listView;
    /**
     * 加载更多方式
     */
    LoadMoreMode mLoadMoreMode = LoadMoreMode.SCROLL;
    /**
     * 上下文对象
     */
    Context context;
    /**
     * ListView回调
     */
    private OnLoadMoreCallback onLoadMoreCallback;
    /**
     * 是否可用加载更多
     */
    boolean mHasLoadMore = true;
    /**
     * 加载失败标记
     */
    private boolean mHasLoadFail;
    private boolean mAddLoadMoreFooterFlag;
    /**
     * 加载锁
     */
    private boolean mLoadMoreLock;
    /**
     * 没有更多记录是否隐藏底部View
     */
    private boolean mNoLoadMoreHideView;
    /**
     * 加载更多View对象
     */
    ILoadMoreView mLoadMoreView;
    /**
     * View加载更多现实状态,true 显示，false 隐藏
     */
    private boolean mHasLoadMoreViewShowState = true;

    /**
     * The footer view object exists from construction, so the state methods can run before
     * addListView binds a list.
     */
    public LoadMoreLayout(Context context) {
        this.context = context;
        mLoadMoreView = new DefaultLoadMoreView(context);
    }

    /**
     * 绑定ListView对象以及加载更多回调
     */
    public void addListView(ListView listView, OnLoadMoreCallback onLoadMoreCallback) {
        this.listView = listView;
        this.onLoadMoreCallback = onLoadMoreCallback;
        // A ListView holds one scroll listener, so this replaces any listener the list already
        // had.
        listView.setOnScrollListener(this);
        this.listView.addFooterView(mLoadMoreView.getFooterView());
        // The footer is added and then hidden at once. The flag set next makes a later
        // setHasLoadMore(false) hide it again rather than leave the no-more text showing.
        hideLoadMoreView();
        mNoLoadMoreHideView = true;
    }

    /**
     * 设置是否加载更多
     */
    public void setHasLoadMore(boolean hasLoadMore) {
        mHasLoadMore = hasLoadMore;
        if (!hasLoadMore) {
            showNoMoreUI();
            // Hides only while the footer is shown. With mNoLoadMoreHideView false, the footer
            // stays visible in its no-more state.
            if (mNoLoadMoreHideView && mHasLoadMoreViewShowState) {
                hideLoadMoreView();
            }
        } else {
            showNormalUI();
        }
    }

    /**
     * 加载更多完成
     */
    public void onLoadMoreComplete() {
        boolean hasFailedLoadMore = mHasLoadFail;
        // A failure recorded by showFailUI wins. If there was no failure and mHasLoadMore is
        // false, nothing changes, so a no-more state set earlier and its cleared lock stay as they
        // are.
        if (hasFailedLoadMore) {
            showFailUI();
        } else {
            boolean hasLoadMore = mHasLoadMore;
            if (hasLoadMore) {
                showNormalUI();
            }
        }
    }

    /**
     * 触发加载更多
     */
    void executeLoadMore() {
        // The lock and loading UI are set before the callback runs, so a callback that finishes
        // synchronously can clear the lock and set the final UI.
        if (!mLoadMoreLock && mHasLoadMore) {
            mLoadMoreLock = true;
            // Clearing the fail flag here means a retry after a failure completes as normal,
            // unless showFailUI runs again.
            mHasLoadFail = false;
            // The footer is shown even if it was hidden earlier, for example after addListView.
            showLoadMoreView();
            showLoadingUI();
            if (onLoadMoreCallback != null) {
                onLoadMoreCallback.onLoadMore();
            }
        }
    }

    /**
     * 滚动到底部时触发加载更多
     */
    public void onScorllBootom() {
        if (mHasLoadMore) {
            // Only SCROLL mode loads from a scroll; any other mode never triggers loading here.
            if (mLoadMoreMode == LoadMoreMode.SCROLL) {
                executeLoadMore();
            }
        }
    }

    /**
     * 拖动状态发生变化
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer. With 20 rows plus the footer it is 21, so the check passes
        // when the last visible position is 20, the footer row. It fires only on IDLE, so a fling
        // past the bottom loads once it stops.
        if (scrollState == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() + 1 == listView.getCount()) {
            onScorllBootom();
        }
    }


    /**
     * 滚动时回调FirstVisibleItem第一个可见的位置
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onLoadMoreCallback != null) {
            // Forwarded on every scroll callback, whatever the load state.
            onLoadMoreCallback.onScroll(firstVisibleItem);
        }
    }

    /**
     * 外部设置加载完成锁
     */
    public void setmLoadMoreLock(boolean loadMoreLock) {
        // true makes executeLoadMore do nothing until something sets it back to false.
        mLoadMoreLock = loadMoreLock;
    }

    /**
     * 隐藏listview底部
     */
    public void hideLoadMoreView() {
        mHasLoadMoreViewShowState = false;
        // The flag records the last request, and setHasLoadMore reads it to avoid hiding twice.
        mLoadMoreView.hideFooterView(true);
    }

    /**
     * 显示ListView底部
     */
    public void showLoadMoreView() {
        mHasLoadMoreViewShowState = true;
        mLoadMoreView.hideFooterView(false);
    }

    /**
     * 无更多记录的状态显示
     */
    void showNoMoreUI() {
        // The no-more, normal and fail states each release the lock. The loading state does not,
        // so the lock stays held while a load runs.
        mLoadMoreLock = false;
        mLoadMoreView.showNoMore();
    }

    /**
     * 正常加载状态显示
     */
    void showNormalUI() {
        mLoadMoreLock = false;
        mLoadMoreView.showNormal();
    }

    /**
     * 加载中状态显示
     */
    void showLoadingUI() {
        mLoadMoreView.showLoading();
    }

    /**
     * 加载失败状态显示
     */
    public void showFailUI() {
        mHasLoadFail = true;
        mLoadMoreLock = false;
        mLoadMoreView.showFail();
    }
}
