/*
 * Callbacks for refresh, load-more, scroll offset, release and completion events.
 */
package com.quavoro.qyngcom.ui.ClearList;

/**
 * 回调接口
 */
public interface OnLoadListener {
    void done();
    void loadMore();
    void HeadRefresh();
    //滑动监听
    void onScroll(int scroll);
    //放开刷新
    void back();
}
