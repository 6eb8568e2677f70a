/*
 * View contract with refresh and data-loading callbacks, each taking an updateUI flag or a parent
 * CircleCommonModel with lists of models.
 */
package com.quavoro.qyngcom.presenter;

import com.quavoro.qyngcom.bean.CircleCommonModel;

import java.util.List;

public interface PartnerStructSelectView {
    void headRefresh(boolean updateUI);

    void requestNavDatas(CircleCommonModel parent, boolean canClick, List<CircleCommonModel> models);

    void requestData(boolean updateUI,CircleCommonModel parent,List<CircleCommonModel> selectsParentModels, List<CircleCommonModel>  selectItems);
}
