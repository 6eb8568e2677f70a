/*
 * Stores and queries CircleCommonModel rows selected by order type, current-user flag, circle id
 * and a second order type. The rows are written in bulk and replaced by key. They are read either
 * as a whole list under that four-column filter or as one row by leader user id. Deletion uses the
 * same four-column filter as the list query.
 */
package com.quavoro.qyngcom.interfaces.impl;

import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.interfaces.OutputListenerI;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class OutputImpl extends BaseDaoImpl implements OutputListenerI {
	

    /**
     * Both fields are reassigned on every call and only hold the latest result.
     */
    private List<CircleCommonModel> all;
    private CircleCommonModel leader;

    /**
     * All four columns must match. On DbException null is returned.
     */
    @Override
	public List<CircleCommonModel> findCircleByUserName(String orderType,String isCurrentUser,String circleId,String orderType2) {
        try {
            Selector selector = Selector.from(CircleCommonModel.class).where("OrderType", "=", orderType).and("IsCurrentUser", "=", isCurrentUser).and("CircleId", "=", circleId).and("OrderType2","=", orderType2);
            all = dbUtils.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
            all = null;
        }
        return all;
    }

    @Override
    public CircleCommonModel findmodelByLeaderUserId(String leaderUserId, String orderType) {
        try {
            Selector select = Selector.from(CircleCommonModel.class).where("LeaderUserId", "=", leaderUserId).and("OrderType", "=", orderType);
            // The first row for this leader and order type, or null when none exists or the query
            // fails.
            leader = dbUtils.findFirst(select);
        } catch (DbException e) {
            e.printStackTrace();
            leader = null;
        }
        return leader;
    }

    @Override
    public void syncProduct(List<CircleCommonModel> models) {
        try {
            // Each model replaces any row with the same key; on a DbException the list may be only
            // partly written.
            dbUtils.saveOrUpdateAll(models);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
	public void deleteAllDates(String orderType,String isCurrentUser,String circleId,String orderType2) {
        try {
            // Removes exactly the rows findCircleByUserName returns for the same four arguments.
            dbUtils.delete( CircleCommonModel.class, WhereBuilder.b("OrderType","=", orderType).and("IsCurrentUser","=", isCurrentUser).and("CircleId","=",circleId).and("OrderType2","=",orderType2));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
