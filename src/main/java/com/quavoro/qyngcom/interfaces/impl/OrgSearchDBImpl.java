/*
 * Keeps organisation search history by copying a CircleCommonModel into an OrgSearchHisModel row
 * with the search key and a timestamp. History comes back as a list of CircleCommonModel, sorted
 * by the stored columns. Entries are removed one at a time by id or all at once. Failures are
 * printed and reported as false or null.
 */
package com.quavoro.qyngcom.interfaces.impl;

import android.text.TextUtils;

import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.dto.OrgSearchHisModel;
import com.quavoro.qyngcom.interfaces.OrgSearchDBI;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrgSearchDBImpl extends BaseDaoImpl implements OrgSearchDBI {

    @Override
    public boolean addHis(String searchKey, CircleCommonModel model) {
        try {
            String modelStr = GsonUtils.toJSON(model);
            // A JSON round trip copies every field the two classes share into a new history object
            // without setting each field by hand.
            OrgSearchHisModel hisModel = (OrgSearchHisModel) GsonUtils.parseJson(modelStr, new TypeToken<OrgSearchHisModel>() {
            }.getType());
            // The colour level list is stored as a JSON string column, because a list field is not
            // stored as a column on its own.
            hisModel.setCircleLevelModeJson(GsonUtils.toJSON(hisModel.getColorLevelList()));

            if (!TextUtils.isEmpty(searchKey)) {
                // An empty search key leaves whatever key the JSON copy produced.
                hisModel.setSearchKey(searchKey);
            }
            hisModel.setCreateTime(new Date().getTime());
            // saveOrUpdate replaces an entry with the same primary key, so searching the same
            // organisation again updates its row instead of adding one.
            dbUtils.saveOrUpdate(hisModel);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public ArrayList<CircleCommonModel> findAllHis() {
        try {
            List<OrgSearchHisModel> modelList = dbUtils.findAll(Selector.from(OrgSearchHisModel.class)
            .orderBy("CircleType desc,createTime",true));
            ArrayList<CircleCommonModel> commonModels = null;
            if (modelList != null) {
                commonModels = new ArrayList<CircleCommonModel>();
                for (int i = 0; i < modelList.size(); i++) {
                    // History rows are added directly because OrgSearchHisModel is stored in a
                    // CircleCommonModel list.
                    commonModels.add(modelList.get(i));
                }
            }
            return commonModels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean delete(int userId) {
        try {
            // The int is used as the history table's primary key value.
            dbUtils.deleteById(OrgSearchHisModel.class, userId);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean deleteAll() {
        try {
            dbUtils.deleteAll(OrgSearchHisModel.class);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }
}
