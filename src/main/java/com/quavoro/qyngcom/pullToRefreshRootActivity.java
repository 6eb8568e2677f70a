/*
 * Base activity for paged lists inside a PullToRefreshView. A header refresh resets to page 1 and
 * clears isAdd; a footer refresh advances page and sets isAdd. Both then call getData(page), which
 * is empty here and overridden by subclasses.
 */
package com.quavoro.qyngcom;

import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.uihelper.uiview.PullToRefreshView;

public class pullToRefreshRootActivity extends ToolBarActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    public boolean isAdd = false;
    public int page = 1;
    int pagecount;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // A general refresh is handled as a header refresh, with a null view.
        onHeaderRefresh(null);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        isAdd = true;
        page = page + 1;
        getData(page);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        isAdd = false;
        page = 1;
        getData(page);
    }

    /**
     * 获取数据
     */
    protected void getData(int page) {

    }

    /**
     * Returns the ceiling of (page + 1) / 10: page 9 gives 10 / 10 = 1 with no remainder, so 1;
     * page 10 gives 1 remainder 1, so 2; page 0 gives 1.
     */
    public static int getPageData(int page) {
        int pages = (page + 1) / 10;
        if ((page + 1) % 10 > 0) {
            pages = pages + 1;
        }
        if (page == 0) {
            pages = 1;
        }
        return pages;
    }

}
