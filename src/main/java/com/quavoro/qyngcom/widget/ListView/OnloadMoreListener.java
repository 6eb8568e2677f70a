/*
 * Receives load-more requests and the first visible row position while scrolling.
 */
package com.quavoro.qyngcom.widget.ListView;

public interface OnloadMoreListener {
    /**
     * 加载更多
     */
    void loadMore();

    /**
     * 第一条可见Item
     */
    void onScroll(int firstItemNum);
}
