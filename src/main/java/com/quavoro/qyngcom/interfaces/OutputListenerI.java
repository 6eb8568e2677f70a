package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * Only syncProduct declares DbException. Reads and deletes take user, product, date and id.
 */
public interface OutputListenerI extends BaseDaoI {
    void syncProduct(List<CircleCommonModel> circleCommonModels) throws DbException;

    List<CircleCommonModel> findCircleByUserName(String userId, String productId, String date, String id);

    void deleteAllDates(String user_id,String product_id,String date,String id);

    CircleCommonModel findmodelByLeaderUserId(String date,String id);
}
