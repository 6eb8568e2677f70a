/*
 * Keeps search history entries grouped by an integer action, with no per-customer scoping.
 * saveSearchHis adds an entry only when the same action and data are not already stored,
 * getSearchHis lists the entries for one action, and the delete methods remove one entry by id or
 * clear the whole table.
 */
package com.quavoro.qyngcom.interfaces.impl;

import com.quavoro.qyngcom.bean.TraceSearchHisModel;
import com.quavoro.qyngcom.interfaces.TraceSearchDBI;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class TraceSearchDBImpl extends BaseDaoImpl implements TraceSearchDBI {
    @Override
    public List<TraceSearchHisModel> getSearchHis(int action) {

        try {
            // No ordering is applied, so entries come back in whatever order the query returns
            // them; a DbException gives null.
            return dbUtils.findAll(Selector.from(TraceSearchHisModel.class).where("action", "=", action));
        } catch (DbException e) {
            return null;
        }

    }

    @Override
    public void deleteSearchHis(int id) {
        try {
            // A DbException is swallowed silently here and in the other write methods, so callers
            // get no sign that the operation failed.
            dbUtils.deleteById(TraceSearchHisModel.class, id);
        } catch (DbException e) {

        }
    }

    @Override
    public void deleteSearchHisAll() {
        try {
            dbUtils.deleteAll(TraceSearchHisModel.class);
        } catch (DbException e) {

        }
    }

    @Override
    public void saveSearchHis(int action, String data) {
        TraceSearchHisModel model = new TraceSearchHisModel();
        model.setData(data);
        model.setAction(action);
        try {
            // skip only when this exact entry already exists for the action
            TraceSearchHisModel hisModel = dbUtils.findFirst(Selector
                    .from(TraceSearchHisModel.class)
                    .where("action", "=", action)
                    .and("data", "=", data)
            );
            if (hisModel==null){
                dbUtils.saveOrUpdate(model);
            }
        } catch (DbException e) {

        }
    }
}
