/*
 * Keeps a search history in which each search key has one row, and that row's createTime is
 * refreshed each time the key is used again. addHis inserts or touches the row, findAllHis lists
 * the rows of one data type newest first, and the delete methods remove rows by id or by type. The
 * type is matched through the dataTypeStr column against dataType.toString().
 */
package com.quavoro.qyngcom.interfaces.impl;

import com.quavoro.qyngcom.bean.dto.SearchHisDataType;
import com.quavoro.qyngcom.bean.dto.SearchHisModel;
import com.quavoro.qyngcom.interfaces.SearchHisDBI;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.Date;
import java.util.List;

public class SearchHisDBImpl extends BaseDaoImpl implements SearchHisDBI {
    @Override
    public boolean addHis(SearchHisDataType dataType, String searchKey) {
        try {
            // The lookup matches on searchKey alone, so a key already saved under another data
            // type is refreshed in place and keeps its original type.
            SearchHisModel searchHisDBO = dbUtils.findFirst(
                    Selector.from(SearchHisModel.class)
                            .where("searchKey", "=", searchKey)
            );

            if (searchHisDBO == null) {
                searchHisDBO = new SearchHisModel();
                searchHisDBO.setDataType(dataType);
                searchHisDBO.setSearchKey(searchKey);
                searchHisDBO.setCreateTime(new Date().getTime());
                dbUtils.save(searchHisDBO);
            } else {
                searchHisDBO.setCreateTime(new Date().getTime());
                // Only the createTime column is written, so the stored key and type stay as they
                // are.
                dbUtils.update(searchHisDBO, "createTime");
            }
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public List<SearchHisModel> findAllHis(SearchHisDataType dataType) {
        try {
            return dbUtils.findAll(Selector.from(SearchHisModel.class)
                    .where("dataTypeStr", "=", dataType.toString())
                    .orderBy("createTime", true));

        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean delete(int id) {
        try {
            dbUtils.deleteById(SearchHisModel.class, id);
            return true;
        } catch (DbException e) {
            e.printStackTrace();

        }

        return false;
    }

    @Override
    public boolean deleteAll(SearchHisDataType dataType) {
        try {
            dbUtils.delete(SearchHisModel.class, WhereBuilder.b("dataTypeStr", "=", dataType.toString()));
            return true;
        } catch (DbException e) {
            e.printStackTrace();

        }

        return false;
    }
}
