/*
 * Stores circle lists in a database table, one row per path key, holding the list as JSON together
 * with its ChangeCode. Writes update the existing row or insert a new one. Reads hand the row, or
 * null, to the callback within the same call. Database errors are printed and swallowed.
 */
package com.quavoro.qyngcom.circlecache;

import com.quavoro.kit.util.datahelp.GsonUtils;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.interfaces.impl.BaseDaoImpl;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 数据库缓存方式
 */
public class DBCircleCache extends BaseDaoImpl implements CircleCacheInterface {

    @Override
    public void addOrUpdataCache(String key, String changecode, List<CircleCommonModel> list) {
        try {
            // Counting first decides between updating the existing row and inserting a new one.
            long count = dbUtils.count(Selector.from(CircleCacheModel.class).where("path", "=", key));
            CircleCacheModel model = new CircleCacheModel();
            model.setPath(key);
            model.setCircleData(GsonUtils.toJSON(list));
            model.setChangeCode(changecode);
            if (count > 0) {
                // Only the data and change code columns are rewritten; these strings name
                // CircleCacheModel's columns.
                dbUtils.update(model, WhereBuilder.b("path", "=", key), new String[]{"circleData", "ChangeCode"});
            } else {
                dbUtils.saveBindingId(model);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getData(String key, OnCircleCacheDataListener circleCacheData) {

        try {
            CircleCacheModel cacheModel = dbUtils.findFirst(Selector.from(CircleCacheModel.class).where("path", "=", key));
            if (cacheModel != null) {
                if (circleCacheData != null) {
                    circleCacheData.onResult(cacheModel);
                }

            } else {
                if (circleCacheData != null) {
                    circleCacheData.onResult(null);
                }
            }

        } catch (DbException e) {
            // On failure the callback is never called, so the caller gets no answer at all.
            e.printStackTrace();
        }

    }

}
