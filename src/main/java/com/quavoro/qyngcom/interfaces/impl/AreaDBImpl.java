/*
 * Stores area records in the shared DB_NAME database, not a per-user one. save replaces the whole
 * table in one transaction, binding each AreaModel into a precompiled insert. upAreaDatas replaces
 * only the rows under one parent code. findChildren and findtest read rows by parent code, with
 * 000000 as the default parent. Reads and full saves create the table first, so they work on a
 * fresh database.
 */
package com.quavoro.qyngcom.interfaces.impl;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.quavoro.qyngcom.bean.AreaModel;
import com.quavoro.qyngcom.interfaces.AreaDBI;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class AreaDBImpl extends BaseDaoImpl implements AreaDBI {

    // 地区数据存放在公共数据库，不区分用户
    public AreaDBImpl() {
        // Passing DB_NAME explicitly bypasses the per-user path BaseDaoImpl picks for a null path,
        // so all users share area data. The training-mode prefix still applies.
        super(DB_NAME);
    }

    @Override
    public boolean save(List<AreaModel> list) {

        SQLiteDatabase db = dbUtils.getDatabase();
        SQLiteStatement sqlNew = null;

        try {

            // The table wipe and every insert run in one transaction. If any step throws,
            // setTransactionSuccessful is never reached, endTransaction rolls back and the old
            // rows remain, and false is returned.
            db.beginTransaction();

            dbUtils.createTableIfNotExist(AreaModel.class);

            dbUtils.deleteAll(AreaModel.class);

            String sql = "INSERT INTO AreaModel (Id,Code,Parentcode,Name,Fullname," +
                    "CreateMan,CreateTime,ChildrenCount) VALUES (?,?,?,?,?,?,?,?)";

            // Compiled once and reused per row with clearBindings, so the SQL is not reparsed for
            // every area.
            sqlNew = db.compileStatement(sql);

            for (int i = 0; i < list.size(); i++) {

                AreaModel dto = list.get(i);

                // bindString does not accept null, so stringFormat maps null fields to an empty
                // string. ChildrenCount is bound as decimal text, so 3 becomes "3".
                sqlNew.bindString(1, stringFormat(dto.getId()));
                sqlNew.bindString(2, stringFormat(dto.getCode()));
                sqlNew.bindString(3, stringFormat(dto.getParentcode()));
                sqlNew.bindString(4, stringFormat(dto.getName()));
                sqlNew.bindString(5, stringFormat(dto.getFullname()));
                sqlNew.bindString(6, stringFormat(dto.getCreateMan()));
                sqlNew.bindString(7, stringFormat(dto.getCreateTime()));
                sqlNew.bindString(8, stringFormat("" + dto.getChildrenCount()));

                sqlNew.execute();
                sqlNew.clearBindings();

            }

            db.setTransactionSuccessful();

        } catch (Exception e) {

            e.printStackTrace();

            return false;

        } finally {

            // The statement is closed before the transaction ends, whether the loop finished or
            // threw.
            if (sqlNew != null) {
                sqlNew.close();
            }
            db.endTransaction();
        }

        return true;
    }

    @Override
    public void upAreaDatas(String parentcode, List<AreaModel> mList) {
        // A null list leaves stored rows untouched. An empty list still deletes every area under
        // parentcode and saves nothing. Errors are printed, not reported.
        if (mList != null) {
            try {
                if (dbUtils.tableIsExist(AreaModel.class)) {
                    dbUtils.delete(AreaModel.class, WhereBuilder.b("Parentcode", "=", parentcode));
                }
                dbUtils.saveOrUpdateAll(mList);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public List<AreaModel> findChildren(String id) {

        // A null or empty id defaults to parent code 000000, the same parent findtest searches
        // under.
        if (TextUtils.isEmpty(id)) {
            id = "000000";
        }
        try {
            dbUtils.createTableIfNotExist(AreaModel.class);

            List<AreaModel> list = dbUtils.findAll(Selector.from(AreaModel.class)
                    .where("Parentcode", "=", id));
            return list;
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Null is returned only after a DbException.
        return null;
    }

    public AreaModel findtest(String longCode){
        try {
            dbUtils.createTableIfNotExist(AreaModel.class);

            // Returns the first row under parent 000000 whose Name starts with longCode. For
            // example, longCode "Ab" matches a Name "Abc".
            AreaModel list = dbUtils.findFirst(Selector.from(AreaModel.class)
                    .where("Parentcode", "=", "000000").and("Name", "like", longCode+"%"));
            return list;
        }catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String stringFormat(String str) {
        return str == null ? "" : str;
    }

}
