/*
 * Single callback for a scroll reaching its bottom.
 */
package com.quavoro.qyngcom.ui.ClearList;

public interface OnScrollBottomListener {
    /**
     * 滑动到底部时触发
     */
    void onScorllBootom();


}
