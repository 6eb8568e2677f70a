/*
 * Wraps one xUtils DbUtils on the exam question database, kept as a single instance per
 * application context; each query or write catches DbException, prints it and carries on.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 考试试题数据库：每个应用一个实例，出错时记录日志并返回空结果。
 */
public class DbHelper {
    private static final String DB_NAME = "qyngtest.db";
    private static DbHelper instance;
    private Context appContext;
    private DbUtils dbUtils;

    private DbHelper(Context appContext) {
        this.appContext = appContext;
        dbUtils = DbUtils.create(appContext, DB_NAME, DButils.version, null);
    }

    /**
     * One helper per application.
     */
    public static synchronized DbHelper getInstance(Context context) {
        // The application context is kept so the helper outlives any activity; a context without
        // one is used as given.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // An application context different from the stored one replaces the instance.
        if (instance == null || instance.appContext != app) {
            instance = new DbHelper(app);
        }
        return instance;
    }

    public DbUtils getDButils() {
        return dbUtils;
    }

    /**
     * Returns the first row where both columns equal the given values, or null when none matches
     * or the query fails.
     */
    public Object searchOne(Class<?> cls, String column1, String value1, String column2, String value2) {
        try {
            return dbUtils.findFirst(Selector.from(cls).where(column1, "=", value1).and(column2, "=", value2));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null on a database error, so callers must check before iterating.
     */
    public <T> List<T> searchCriteria(Class<T> cls, String column, String value) {
        try {
            return dbUtils.findAll(Selector.from(cls).where(column, "=", value));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Failures are printed and dropped; the caller is not told.
     */
    public void saveOrUpdate(Object entity) {
        try {
            dbUtils.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveOrUpdateAll(List<?> entities) {
        try {
            dbUtils.saveOrUpdateAll(entities);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void drop(Class<?> cls) {
        try {
            dbUtils.dropTable(cls);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
