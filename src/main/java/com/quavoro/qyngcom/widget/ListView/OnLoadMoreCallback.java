package com.quavoro.qyngcom.widget.ListView;

/**
 * ListView
 */
public abstract class OnLoadMoreCallback {
    /**
     * 上拉加载
     */
    public abstract void onLoadMore();

    /**
     * 滚动监听
     * @param firstVisibleItem 第一个可见记录的位置
     */
    public abstract void onScroll(int firstVisibleItem);
}
