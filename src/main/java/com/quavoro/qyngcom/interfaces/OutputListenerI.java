package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * Only syncProduct declares DbException. Reads and deletes take order type, current-user flag,
 * circle id and second order type.
 */
public interface OutputListenerI extends BaseDaoI {
    void syncProduct(List<CircleCommonModel> circleCommonModels) throws DbException;

    List<CircleCommonModel> findCircleByUserName(String orderType, String isCurrentUser, String circleId, String orderType2);

    void deleteAllDates(String orderType,String isCurrentUser,String circleId,String orderType2);

    CircleCommonModel findmodelByLeaderUserId(String leaderUserId,String orderType);
}
