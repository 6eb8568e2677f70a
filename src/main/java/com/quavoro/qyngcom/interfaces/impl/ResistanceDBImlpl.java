/*
 * Stores resistance records as JSON text in ResistanceLocalModel rows, keyed by the record id and
 * tagged with the resistance type name. Saving fills in the id, type, creation time and current
 * user name before serializing. Reading filters by type and parses each row back into a
 * ResistanceModel. This class uses the kit library's GsonUtils for JSON, not the app's own helper.
 */
package com.quavoro.qyngcom.interfaces.impl;

import android.text.TextUtils;

import com.quavoro.kit.util.datahelp.GsonUtils;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistanceTypeEnum;
import com.quavoro.qyngcom.bean.resistance.ResistanceLocalModel;
import com.quavoro.qyngcom.interfaces.ResistanceDBI;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ResistanceDBImlpl extends BaseDaoImpl implements ResistanceDBI {

    @Override
    public boolean saveResistanceModel(ResistanceTypeEnum resistanceTypeEnum, ResistanceModel model) {
        String id = model.getId();
        // A missing id gets a random UUID; an existing id makes the save overwrite that row.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }
        model.setId(id);
        model.setType(resistanceTypeEnum.name());
        // The time is written as text in the form "/Date(<millis>)/", for example "/Date(123)/"
        // for 123 milliseconds, and it is reset on every save, including updates.
        model.setCreateTime("/Date(" + System.currentTimeMillis() + ")/");
        // Checks for a logged-in user model first, so saving without one leaves the user name as
        // it was.
        if(MApplication.getUsermodel()!=null){
            model.setUserName(MApplication.getUsermodel().getUserName());
        }
        ResistanceLocalModel localModel = new ResistanceLocalModel();
        localModel.setId(id);
        // The type is kept in its own column so findAllResistanceModels can filter on it without
        // parsing the JSON.
        localModel.setResistanceType(resistanceTypeEnum.name());
        localModel.setJsonData(GsonUtils.toJSON(model));
        try {
            dbUtils.saveOrUpdate(localModel);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public List<ResistanceModel> findAllResistanceModels(ResistanceTypeEnum resistanceTypeEnum) {
        try {
            List<ResistanceLocalModel> localModelList = dbUtils.findAll(Selector.from(ResistanceLocalModel.class)
                    .where("ResistanceType", "=", resistanceTypeEnum.name()));
            // An empty list means no rows of this type were found; null is returned only after a
            // DbException.
            List<ResistanceModel> returnList = new ArrayList<ResistanceModel>();
            if (localModelList != null) {
                for (int i = 0; i < localModelList.size(); i++) {
                    returnList.add(GsonUtils.parseJson(localModelList.get(i).getJsonData(),ResistanceModel.class));
                }
            }
            return returnList;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean deleteResistanceModel(String id) {
        try {
            // Returns true whenever no DbException is thrown, whether or not a row had this id.
            dbUtils.deleteById(ResistanceLocalModel.class, id);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }

    }
}
