package com.quavoro.qyngcom.ui.main;

import com.quavoro.qyngcom.base.RootFragment;

/**
 * 首页:菜单页基类
 */
public abstract class AppBaseFragment extends RootFragment {

    /**
     * 当内容体改变时，刷新菜单条目
     */
    public void refreshMenu() {

    }
}
