/*
 * Stores customer search history in the per-user database picked by BaseDaoImpl's no-argument
 * constructor, each entry tagged with a search-type code. add skips a text already stored under
 * the same type. clear removes one type's entries, delete removes one entry by id, and
 * getAllHistory lists one type. Database errors are printed and swallowed, so callers never see a
 * failure.
 */
package com.quavoro.qyngcom.interfaces.impl;

import com.quavoro.qyngcom.bean.crm.CustomerSearchHistoryModel;
import com.quavoro.qyngcom.bean.crm.CustomerSearchTypeEnum;
import com.quavoro.qyngcom.interfaces.CustomerSearchHistoryDBI;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class CustomerSearchHistoryDBImpl extends BaseDaoImpl implements  CustomerSearchHistoryDBI {

    @Override
    public void delete(int id) {
        try {
            dbUtils.deleteById(CustomerSearchHistoryModel.class,id);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clear(CustomerSearchTypeEnum searchType) {
        try {
            // Removes only rows whose type equals this enum's code; other types keep their
            // history.
            dbUtils.delete(CustomerSearchHistoryModel.class, WhereBuilder.b("type","=",searchType.code));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void add(CustomerSearchHistoryModel model) {
        try {
            // Counting matches on type and text first keeps duplicates out. The same text added
            // twice under one type is stored once, but under another type it gets its own row.
            long count = dbUtils.count(Selector.from(CustomerSearchHistoryModel.class)
                    .where("type","=",model.type).and("text","=",model.text));
            if(count == 0) {
                dbUtils.saveOrUpdate(model);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<CustomerSearchHistoryModel> getAllHistory(CustomerSearchTypeEnum searchType) {
        List<CustomerSearchHistoryModel> list = null;
        try {
            list = dbUtils.findAll(Selector.from(CustomerSearchHistoryModel.class)
                    .where("type","=",searchType.code));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Null is returned when the query throws.
        return list;
    }

}
