/*
 * Keeps one versioned set of form options in the "qyngapp" database: a VersionExtModel, its
 * ExperimentConfigModel entries, and each config's ExperimentDetailsModel entries.
 * saveVersionExtModel replaces all three tables inside one transaction. The lookups go from a
 * version id and an enum's config key to a config row, and then to detail rows whose KeyId is that
 * config's id. Callers reach it through a shared instance that changSystemType can replace. The
 * save and the two lookups are synchronized on that instance, so they do not run at the same time
 * on it.
 */
package com.quavoro.qyngcom.interfaces.impl;

import com.quavoro.qyngcom.bean.FormOptionsEnum;
import com.quavoro.qyngcom.bean.VersionExtModel;
import com.quavoro.qyngcom.bean.experiment.ExperimentConfigModel;
import com.quavoro.qyngcom.bean.experiment.ExperimentDetailsModel;
import com.quavoro.qyngcom.interfaces.FormOptionDBI;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class FormOptionDBImpl extends BaseDaoImpl implements FormOptionDBI {
    /**
     * Created when the class loads; getInstance hands out whichever instance is current.
     */
    private static FormOptionDBI formOptionDB = new FormOptionDBImpl();

    public static FormOptionDBI getInstance() {
        if (formOptionDB == null) {
            formOptionDB = new FormOptionDBImpl();
        }
        return formOptionDB;
    }

    public static void changSystemType() {
        // Swaps in a fresh instance, so callers that call getInstance afterwards get the new
        // object while older references keep the old one.
        formOptionDB = new FormOptionDBImpl();
    }

    private FormOptionDBImpl() {
        // Passes the database name to BaseDaoImpl, so this class works on that database instead of
        // the one chosen by the no-argument constructor.
        super("qyngapp");
    }

    /**
     * Clears all three tables first, so only the version passed here remains. If a later step
     * throws, for example on a null config or detail list, the whole save is rolled back and false
     * is returned.
     */
    @Override
    public synchronized boolean saveVersionExtModel(VersionExtModel model) {
        dbUtils.getDatabase().beginTransaction();
        try {
            dbUtils.deleteAll(VersionExtModel.class);
            dbUtils.deleteAll(ExperimentConfigModel.class);
            dbUtils.deleteAll(ExperimentDetailsModel.class);
            dbUtils.save(model);
            List<ExperimentConfigModel> configModels = model.getExperimentConfigList();
            dbUtils.saveAll(configModels);
            // Each config's detail list is saved on its own, so details are only stored if they
            // hang off a config in the model.
            for (int i = 0; i < configModels.size(); i++) {
                List<ExperimentDetailsModel> detailsModels = configModels.get(i).getExperimentDetailList();
                dbUtils.saveAll(detailsModels);
            }
            // Marking success before the return is what lets endTransaction commit; without it the
            // deletes and inserts are discarded.
            dbUtils.getDatabase().setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on both paths, so the transaction always ends: it commits after
            // setTransactionSuccessful and rolls back otherwise.
            dbUtils.getDatabase().endTransaction();
        }
    }

    @Override
    public String getVersion() {
        try {
            VersionExtModel model = dbUtils.findFirst(VersionExtModel.class);
            if (model != null) {
                return model.getVersion();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // An empty string means no version is stored or the read failed; the two cases look the
        // same to callers.
        return "";
    }

    @Override
    public synchronized List<ExperimentDetailsModel> getOptions(String versionId, FormOptionsEnum formOptionsEnum) {
        try {
            String configKey = formOptionsEnum.getConfigKey();
            ExperimentConfigModel configModel = dbUtils.findFirst(Selector.from(ExperimentConfigModel.class)
                    .where("VersionId", "=", versionId)
                    .and("ConfigKey", "=", configKey));
            if (configModel != null) {
                // Details link to their config through KeyId holding the config's id, so the
                // config must be found first.
                Selector selector = Selector.from(ExperimentDetailsModel.class).where("KeyId", "=", configModel.getId());
                return dbUtils.findAll(selector);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Null when the config key has no config for this version or a DbException occurred.
        return null;
    }

    @Override
    public synchronized ExperimentDetailsModel getExperimentDetailsModel(String versionId, FormOptionsEnum formOptionsEnum, String detailsId) {

        ExperimentDetailsModel detailsModel = null;
        try {
            String configKey = formOptionsEnum.getConfigKey();
            ExperimentConfigModel configModel = dbUtils.findFirst(Selector.from(ExperimentConfigModel.class)
                    .where("VersionId", "=", versionId)
                    .and("ConfigKey", "=", configKey));
            if (configModel != null) {
                Selector selector = Selector.from(ExperimentDetailsModel.class)
                        .where("KeyId", "=", configModel.getId())
                        .and("KeyDetailsId", "=", detailsId);
                detailsModel = dbUtils.findFirst(selector);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A missing config, a missing detail or a read failure all give a new model whose
        // KeyDetails is the "未填写" label, so callers never get null.
        if (detailsModel == null) {
            detailsModel = new ExperimentDetailsModel();
            detailsModel.setKeyDetails("未填写");
        }
        return detailsModel;
    }


}
