/*
 * Replaces and reads verification rules in the verifyrule.db database. saveVerifyRule wipes three
 * tables and inserts new rules, product items and items in one SQLite transaction, so a failed
 * save leaves the previous set in place. A static flag turns away overlapping saves. Readers walk
 * the hierarchy: rules, then product items by VerifyRuleModelId, then items by
 * VerifyProductItemModelId.
 */
package com.quavoro.qyngcom.interfaces.impl;

import android.database.sqlite.SQLiteDatabase;

import com.quavoro.qyngcom.interfaces.VerifyRuleDBI;
import com.quavoro.qyngcom.utils.BarCheck.VerifyItemModel;
import com.quavoro.qyngcom.utils.BarCheck.VerifyProductItemModel;
import com.quavoro.qyngcom.utils.BarCheck.VerifyRuleModel;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.SqlInfoBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class VerifyRuleDBImpl extends BaseDaoImpl implements VerifyRuleDBI
{
    private static final String VERIFYRULE_DB_NAME
            = "verifyrule.db";

    public VerifyRuleDBImpl()
    {
        super(VERIFYRULE_DB_NAME);
    }
    /**
     * Static so the guard spans every instance; volatile so the resets outside the lock are seen
     * by the next check.
     */
    private static volatile boolean isSaveing=false;

    @Override
    public boolean saveVerifyRule(List<VerifyRuleModel> rules,
                               List<VerifyProductItemModel> verifyProductItems,
                               List<VerifyItemModel> verifyItems)
    {
        try {
            // Test and set run under the class lock, so of two simultaneous callers one proceeds
            // and the other gets false at once, without its data being saved.
            synchronized (VerifyRuleDBImpl.class) {
                if(isSaveing){
                    return  false;
                }
                isSaveing=true;
            }
            SQLiteDatabase database = dbUtils.getDatabase();
            // If any delete, create or insert throws before setTransactionSuccessful,
            // endTransaction in the finally block rolls all of it back.
            database.beginTransaction();
            try {

            if(dbUtils.tableIsExist(VerifyRuleModel.class))
            {
                // DELETE keeps each table and its schema; the existence check avoids failing on a
                // first run before the tables exist.
                dbUtils.execNonQuery("DELETE FROM VerifyRuleModel");
            }

            if(dbUtils.tableIsExist(VerifyProductItemModel.class))
            {
                dbUtils.execNonQuery("DELETE FROM VerifyProductItemModel");
            }

            if(dbUtils.tableIsExist(VerifyItemModel.class))
            {
                dbUtils.execNonQuery("DELETE FROM VerifyItemModel");
            }

            // On a first run the deletes were skipped, and these calls create the tables the
            // inserts below need.
            dbUtils.createTableIfNotExist(VerifyRuleModel.class);
            dbUtils.createTableIfNotExist(VerifyProductItemModel.class);
            dbUtils.createTableIfNotExist(VerifyItemModel.class);

            for(VerifyRuleModel verifyRule:rules) {
                // One INSERT per model; an empty list leaves that table empty.
                SqlInfo info = SqlInfoBuilder.buildInsertSqlInfo(dbUtils, verifyRule);
                dbUtils.execNonQuery(info);
            }
            for(VerifyProductItemModel verifyProductItem :verifyProductItems) {
                SqlInfo info = SqlInfoBuilder.buildInsertSqlInfo(dbUtils, verifyProductItem);
                dbUtils.execNonQuery(info);
            }
            for(VerifyItemModel verifyItem :verifyItems) {
                SqlInfo info = SqlInfoBuilder.buildInsertSqlInfo(dbUtils, verifyItem);
                dbUtils.execNonQuery(info);
            }

            database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            // The flag is cleared on both this path and the DbException path below, so the next
            // save can run.
            isSaveing=false;
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        isSaveing=false;
        return false;
    }

    @Override
    public List<VerifyRuleModel> getVerifyRule() {
        List<VerifyRuleModel> modelList=null;
        try {
            modelList = dbUtils.findAll(VerifyRuleModel.class);
            if(modelList!=null) {
                for (VerifyRuleModel verifyRuleModel : modelList) {
                    // Rules and items come back post-processed by analyzeUrlBuilder; product items
                    // are returned as stored. A failed query returns null, not an empty list.
                    verifyRuleModel.analyzeUrlBuilder();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return modelList;
    }

    @Override
    public List<VerifyProductItemModel> getVerifyRuleProduct(String VerifyRuleModelId) {
        List<VerifyProductItemModel> modelList=null;
        try {
            modelList = dbUtils.findAll(Selector.from(VerifyProductItemModel.class).where
                    ("VerifyRuleModelId", "=",VerifyRuleModelId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return modelList;
    }

    @Override
    public List<VerifyItemModel> getVerifyRuleItem(String VerifyProductItemModelId) {
        List<VerifyItemModel> modelList=null;

        try {
            modelList = dbUtils.findAll(Selector.from(VerifyItemModel.class).where
                    ("VerifyProductItemModelId", "=",VerifyProductItemModelId));
            if(modelList!=null) {
                for (VerifyItemModel verifyItemModel : modelList) {
                    verifyItemModel.analyzeUrlBuilder();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return modelList;
    }

}
