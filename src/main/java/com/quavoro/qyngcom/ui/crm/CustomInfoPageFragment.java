/*
 * Defers a page's first data load until the page has been asked for data and its view is ready.
 * checkNotifyData acts only once: it loads at once if setInitView(true) already ran, and otherwise
 * sets a flag the subclass checks in initView. setLoadDataStatus(false) lets the next call load
 * again.
 */
package com.quavoro.qyngcom.ui.crm;

import com.quavoro.qyngcom.base.BaseFragment;

public class CustomInfoPageFragment extends BaseFragment {
    private boolean hasLoadDatas = false;
    private boolean isInitView = false;
    private boolean initRequestData = false;

    public void checkNotifyData() {
        if (!hasLoadDatas) {
            //还没有加载数据
            hasLoadDatas = true;
            if (isInitView) {
                onRefreshData();
                initRequestData = false;
            } else {
                //当初始化view执行完成若没有请求加载数据，则启用请求加载数据
                initRequestData = true;

            }
        }
    }

    public boolean isInitRequestData() {
        return initRequestData;
    }

    public void setInitView(boolean initView) {
        isInitView = initView;
    }
    protected void setLoadDataStatus(boolean hasLoadDatas){
        this.hasLoadDatas = hasLoadDatas;
    }
}
