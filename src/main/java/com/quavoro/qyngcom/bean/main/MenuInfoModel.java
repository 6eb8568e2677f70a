/*
 * Pairs an integer version with a list of menu entries, each of which may hold its own child
 * entries. It is a plain holder with no logic.
 */
package com.quavoro.qyngcom.bean.main;

import java.util.List;

public class MenuInfoModel {
    private int Version;
    List<AppMenuModel> AppMenuModelList;

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    public List<AppMenuModel> getAppMenuModelList() {
        return AppMenuModelList;
    }

    public void setAppMenuModelList(List<AppMenuModel> appMenuModelList) {
        AppMenuModelList = appMenuModelList;
    }
}
