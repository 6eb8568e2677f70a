/*
 * Stores and queries TestModel question records in a local database through the shared DbHelper,
 * with each record identified by its Num and PaperId. Neighbouring questions are found by shifting
 * Num by one. A whole paper can be listed, exported as JSON, or deleted.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;

import com.quavoro.qyngcom.bean.TestModel;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class TestModleDB {
    DbHelper dbHelper = null;

    public TestModleDB(Context context){
        dbHelper = DbHelper.getInstance(context);
    }


    public TestModel getModelByNum(String Num,String PaperId){
        return (TestModel) dbHelper.searchOne(TestModel.class, "Num", Num + "", "PaperId", "" + PaperId);
    }

    public TestModel getModelNext(String Num,String PaperId){
        // Num must parse as an int, otherwise NumberFormatException is thrown. For example, "4"
        // looks up "5".
        return getModelByNum((Integer.parseInt(Num) + 1) + "",PaperId);
    }
    public TestModel getModelBefore(String Num,String PaperId){
        return getModelByNum((Integer.parseInt(Num) - 1) + "",PaperId);
    }
    public void saveModel(TestModel model){
        if(model == null) return;
        dbHelper.saveOrUpdate(model);
    }
    public void saveModel(List<TestModel> models){
        if(models == null) return;
        dbHelper.saveOrUpdateAll(models);
    }

    public List<TestModel> getAllModels(String PaperId){
        return dbHelper.searchCriteria(TestModel.class, "PaperId", PaperId);
    }

    /**
     * Returns false when the delete raises DbException, and true otherwise.
     */
    public boolean deletePaper(String PaperId){
        DbUtils dbUtils = dbHelper.getDButils();
        try {
            dbUtils.delete(TestModel.class, WhereBuilder.b("PaperId", "=", PaperId));
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public String getAllModelsFJosn(String PaperId){
        List<TestModel> models = getAllModels(PaperId);
        return GsonUtils.toJSON(models);
    }

    public void clearDb(){
        dbHelper.drop(TestModel.class);
    }
}
