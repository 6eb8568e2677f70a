/*
 * Stores experiment records as JSON text inside ExperienceLocalModel rows, keyed by the record id
 * and tagged with an ExperienceType name for filtering. Saving serializes the whole
 * ExperienceModel, and reading parses it back. Updating the pictures loads a stored record,
 * replaces its picture list and writes it back. A DbException never leaves a method; it becomes
 * false or null.
 */
package com.quavoro.qyngcom.interfaces.impl;

import android.text.TextUtils;

import com.quavoro.qyngcom.bean.dto.ExperienceLocalModel;
import com.quavoro.qyngcom.bean.dto.ExperienceType;
import com.quavoro.qyngcom.bean.experiment.ExperienceModel;
import com.quavoro.qyngcom.bean.experiment.ExperiencePicModel;
import com.quavoro.qyngcom.interfaces.ExperimentDBI;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ExperimentDBImpl extends BaseDaoImpl implements ExperimentDBI {


    @Override
    public boolean saveExperienceModel(ExperienceType experienceType, ExperienceModel model) {
        String id = model.getId();
        if (TextUtils.isEmpty(id)) {
            // A record without an id gets a random UUID, so saving it twice without reading the id
            // back creates two rows.
            id = UUID.randomUUID().toString();
        }
        long createTime = new Date().getTime();
        ExperienceLocalModel dbModel = new ExperienceLocalModel();
        dbModel.setId(id);
        // The id is written into the model before it is serialized, so the stored JSON carries the
        // same id as the row key.
        model.setId(id);
        dbModel.setJsonData(GsonUtils.toJSON(model));
        // The creation time is set on every save, so an update overwrites the original time.
        dbModel.setCreateTime(createTime);
        dbModel.setExperienceType(experienceType.toString());
        try {
            dbUtils.saveOrUpdate(dbModel);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean UpdataExpericencePicture(String experienceModelKey, List<ExperiencePicModel> experiencePicListKey) {
        try {
            ExperienceLocalModel localModel = dbUtils.findById(ExperienceLocalModel.class, experienceModelKey);
            if (localModel != null) {
                // A read, change and write of the whole JSON: only the picture list changes, and
                // the other fields keep their stored values.
                ExperienceModel model = GsonUtils.parseJson(localModel.getJsonData(), ExperienceModel.class);
                model.setPicList(experiencePicListKey);
                localModel.setJsonData(GsonUtils.toJSON(model));
                dbUtils.saveOrUpdate(localModel);
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Reached when no row has this key or when the lookup or save failed.
        return false;
    }

    @Override
    public List<ExperienceModel> findAllExperienceModels(ExperienceType experienceType) {
        String type = experienceType.toString();
        try {
            List<ExperienceLocalModel> localModels = dbUtils.findAll(Selector.from(ExperienceLocalModel.class)
                    .where("experienceType", "=", type));
            // Stays null if findAll returned null; otherwise each stored JSON string is parsed in
            // database order.
            List<ExperienceModel> models = null;
            if (localModels != null) {
                models = new ArrayList<ExperienceModel>();
                for (int i = 0; i < localModels.size(); i++) {
                    models.add(GsonUtils.parseJson(localModels.get(i).getJsonData(), ExperienceModel.class));
                }
            }
            return models;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ExperienceModel getExperienceModelById(String id) {
        try {
            ExperienceLocalModel localModel = dbUtils.findById(ExperienceLocalModel.class, id);
            if (localModel != null) {
                return GsonUtils.parseJson(localModel.getJsonData(), ExperienceModel.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean deleteExperienceLocalModels(String id) {
        try {
            // Returns true whenever no DbException is thrown, whether or not a row had this id.
            dbUtils.deleteById(ExperienceLocalModel.class, id);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }


}
