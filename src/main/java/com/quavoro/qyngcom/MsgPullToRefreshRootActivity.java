/*
 * Base for pull-to-refresh lists that sends both refresh gestures to an empty getData hook for
 * subclasses to override. A footer refresh clears strLastTime and sets isAdd to false. A header
 * refresh keeps the timestamp and sets isAdd to true.
 */
package com.quavoro.qyngcom;

import com.quavoro.qyngcom.ui.MsgPullToRefreshView;

public class MsgPullToRefreshRootActivity extends PhotoRootActivitycopy implements MsgPullToRefreshView.OnHeaderRefreshListener, MsgPullToRefreshView.OnFooterRefreshListener {

    String strLastTime = "";
    boolean isAdd = false;

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Page number (10 items per page) that the given item index falls on
    public static int getPageData(int mage) {
        int index = mage + 1;
        // Example: index 0 gives page 1, index 9 gives 10/10 = 1, and index 10 gives 11/10 = 1
        // plus 1 for the remainder, so page 2.
        int page1 = index / 10;
        if (index % 10 > 0) {
            page1++;
        }
        if (mage == 0) {
            page1 = 1;
        }
        return page1;
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // A data refresh is handled like a footer refresh, so it restarts from an empty timestamp.
        onFooterRefresh(null);
    }

    @Override
    public void onFooterRefresh(MsgPullToRefreshView view) {
        isAdd = false;
        strLastTime = "";
        getData(strLastTime);
    }

    @Override
    public void onHeaderRefresh(MsgPullToRefreshView view) {
        isAdd = true;
        getData(strLastTime);
    }

    protected void getData(String strLastTime) {
    }

}
