/*
 * Pull-to-refresh paging. A header pull or onRefreshData reloads page 1; a footer pull moves to
 * the next page. Both pass the page number as a string to getData, which subclasses override.
 * isAdd is true only for a footer load.
 */
package com.quavoro.qyngcom.fragment;

import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.RootFragment;
import com.quavoro.uihelper.uiview.PullToRefreshView;
import com.quavoro.uihelper.window.Alert;

/**
 * 附带自动加载跟刷新功能
 */
public class RefreshRootFragment extends RootFragment implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {
    String TAG="RefreshRootFragment";

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        Refresh();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        MoreDatas();
    }



    @Override
    public void onRefreshData() {
        super.onRefreshData();
        Refresh();
    }

    public boolean isAdd=false;
    public int page=1;
    protected void MoreDatas(){
        page++;
        isAdd=true;
        getData(""+page);
        Out.d(TAG, "" + page);
    }

    protected void Refresh(){
        page=1;
        isAdd=false;

        getData(""+page);
        Out.d(TAG, "" + page);
    }

    /**
     * Undoes the last increment: if the footer load for page 3 returns nothing, page drops back to
     * 2, so the next footer pull asks for page 3 again.
     */
    public void noMore(){
        page--;
        Alert.ShowInfo(ac,R.string.nomore);
    }
    /**
     * 在子类中具体实现
     */
    public void getData(String page){

    }
}
