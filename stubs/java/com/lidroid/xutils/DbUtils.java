// Replaces xUtils 2's DbUtils; written from the app's calls (DbUtils.create(context, name, version,
// listener) and the DAOs' save/update/delete/find/count/exec calls).
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.SqlInfoBuilder;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.EntityTable;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ORM over one SQLite database file of the app (Context.openOrCreateDatabase). Entity classes map
 * to tables as {@link EntityTable} describes; tables are created on the first save. Reads and
 * deletes on a table that doesn't exist yet find nothing (null, 0) instead of failing. Every value
 * goes into the SQL as a bind argument.
 */
public class DbUtils {

    /**
     * Called by create when the file's stored version differs from the requested one (not for a
     * new file).
     */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /**
     * One instance per database file, so every DAO of a file shares its connection and
     * transactions.
     */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
                                              DbUpgradeListener dbUpgradeListener) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String path = app.getDatabasePath(dbName).getAbsolutePath();
        DbUtils dbUtils = INSTANCES.get(path);
        if (dbUtils == null || !dbUtils.database.isOpen()) {
            dbUtils = new DbUtils(app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, dbUtils);
        }
        SQLiteDatabase db = dbUtils.database;
        int oldVersion = db.getVersion();
        if (oldVersion != dbVersion) {
            // When the stored version differs and no listener is given, this stub only stores the
            // new version and keeps the existing tables, unlike xUtils, which drops every table of
            // the database in that case.
            if (oldVersion != 0 && dbUpgradeListener != null) {
                dbUpgradeListener.onUpgrade(dbUtils, oldVersion, dbVersion);
            }
            db.setVersion(dbVersion);
        }
        return dbUtils;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    // ---------------------------------------------------------------- tables

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        execNonQuery(EntityTable.get(entityType).createTableSql());
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor cursor = query("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new Object[]{EntityTable.get(entityType).getName()});
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public void dropTable(Class<?> entityType) throws DbException {
        execNonQuery("DROP TABLE IF EXISTS " + EntityTable.quote(EntityTable.get(entityType).getName()));
    }

    // ---------------------------------------------------------------- writes

    /**
     * Inserts the entity; an autoincrement key gets a new value, which the entity doesn't learn
     * (see saveBindingId).
     */
    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        insert(SqlInfoBuilder.buildInsertSqlInfo(this, entity));
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        beginTransaction();
        try {
            createTableIfNotExist(entities.get(0).getClass());
            for (Object entity : entities) {
                save(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts the entity and writes the key the database assigned into its autoincrement id field.
     * Gives false when no row was inserted.
     */
    public boolean saveBindingId(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        long rowId = insert(SqlInfoBuilder.buildInsertSqlInfo(this, entity));
        if (rowId == -1) {
            return false;
        }
        EntityTable.ColumnField id = EntityTable.get(entity.getClass()).getId();
        if (id != null && id.isAutoIncrement()) {
            id.setAssignedId(entity, rowId);
        }
        return true;
    }

    public void saveBindingIdAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        beginTransaction();
        try {
            createTableIfNotExist(entities.get(0).getClass());
            for (Object entity : entities) {
                if (!saveBindingId(entity)) {
                    throw new DbException("saveBindingId failed for " + entity);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Replaces the row with the entity's key, or inserts it. An entity whose autoincrement key is
     * still unset (0 or null) is inserted as by saveBindingId.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        EntityTable table = EntityTable.get(entity.getClass());
        EntityTable.ColumnField id = table.getId();
        if (id != null && id.isAutoIncrement() && id.isUnset(entity)) {
            saveBindingId(entity);
            return;
        }
        createTableIfNotExist(entity.getClass());
        insert(table.insertSqlInfo(entity, id != null, id != null ? "INSERT OR REPLACE" : "INSERT"));
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Updates the entity's row (found by its key) with the named columns' values, or all columns
     * when none are named.
     */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        EntityTable table = EntityTable.get(entity.getClass());
        EntityTable.ColumnField id = table.getIdOrThrow();
        Object idValue = id.getDbValue(entity);
        if (idValue == null) {
            throw new DbException("update: " + table.getName() + " entity has no id value");
        }
        update(table, entity, id.getName() + " = ?", new Object[]{idValue}, updateColumnNames);
    }

    /**
     * Updates the rows the condition matches (all rows for null) with the entity's values of the
     * named columns, or all columns when none are named.
     */
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        EntityTable table = EntityTable.get(entity.getClass());
        String where = whereBuilder == null || whereBuilder.getSql().length() == 0 ? null : whereBuilder.getSql();
        update(table, entity, where, where == null ? new Object[0] : whereBuilder.getArgs(), updateColumnNames);
    }

    private void update(EntityTable table, Object entity, String where, Object[] whereArgs,
                        String... updateColumnNames) throws DbException {
        if (!tableIsExist(table.getType())) {
            return;
        }
        List<EntityTable.ColumnField> columns = new ArrayList<EntityTable.ColumnField>();
        if (updateColumnNames == null || updateColumnNames.length == 0) {
            columns.addAll(table.getColumns());
        } else {
            for (String name : updateColumnNames) {
                EntityTable.ColumnField c = table.findColumn(name);
                if (c == null) {
                    throw new DbException("update: no column " + name + " in " + table.getName());
                }
                columns.add(c);
            }
        }
        if (columns.isEmpty()) {
            return;
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(EntityTable.quote(table.getName())).append(" SET ");
        List<Object> args = new ArrayList<Object>();
        for (int i = 0; i < columns.size(); i++) {
            EntityTable.ColumnField c = columns.get(i);
            sql.append(i > 0 ? ", " : "").append(EntityTable.quote(c.getName())).append(" = ?");
            args.add(c.getDbValue(entity));
        }
        if (where != null) {
            sql.append(" WHERE ").append(where);
            Collections.addAll(args, whereArgs);
        }
        executeUpdateDelete(new SqlInfo(sql.toString(), args.toArray()));
    }

    // ---------------------------------------------------------------- deletes

    /**
     * Deletes the entity's row, found by its key.
     */
    public void delete(Object entity) throws DbException {
        EntityTable table = EntityTable.get(entity.getClass());
        deleteById(entity.getClass(), table.getIdOrThrow().getDbValue(entity));
    }

    /**
     * Deletes the rows the condition matches (all rows for null).
     */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        StringBuilder sql = new StringBuilder("DELETE FROM ")
                .append(EntityTable.quote(EntityTable.get(entityType).getName()));
        Object[] args = new Object[0];
        if (whereBuilder != null && whereBuilder.getSql().length() > 0) {
            sql.append(" WHERE ").append(whereBuilder.getSql());
            args = whereBuilder.getArgs();
        }
        executeUpdateDelete(new SqlInfo(sql.toString(), args));
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        EntityTable table = EntityTable.get(entityType);
        if (!tableIsExist(entityType)) {
            return;
        }
        executeUpdateDelete(new SqlInfo("DELETE FROM " + EntityTable.quote(table.getName()) + " WHERE "
                + EntityTable.quote(table.getIdOrThrow().getName()) + " = ?", EntityTable.toDbValue(idValue)));
    }

    // ---------------------------------------------------------------- reads

    @SuppressWarnings("unchecked")
    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        EntityTable table = EntityTable.get(entityType);
        if (!tableIsExist(entityType)) {
            return null;
        }
        List<Object> found = find(table, new SqlInfo("SELECT * FROM " + EntityTable.quote(table.getName())
                + " WHERE " + EntityTable.quote(table.getIdOrThrow().getName()) + " = ? LIMIT 1",
                EntityTable.toDbValue(idValue)));
        return found.isEmpty() ? null : (T) found.get(0);
    }

    /**
     * The first row the selector gives, or null.
     */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        List<Object> found = find(EntityTable.get(selector.getEntityType()), selector.toSqlInfo(1));
        return found.isEmpty() ? null : (T) found.get(0);
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    /**
     * The rows the selector gives, in its order; an empty list when there are none, null when the
     * entity's table doesn't exist yet.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        return (List<T>) find(EntityTable.get(selector.getEntityType()), selector.toSqlInfo(-1));
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /**
     * The number of rows the selector's condition matches.
     */
    public long count(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return 0;
        }
        SqlInfo info = selector.toCountSqlInfo();
        Cursor cursor = query(info.getSql(), info.getBindArgs());
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public long count(Class<?> entityType) throws DbException {
        return count(Selector.from(entityType));
    }

    private List<Object> find(EntityTable table, SqlInfo info) throws DbException {
        List<Object> result = new ArrayList<Object>();
        Cursor cursor = query(info.getSql(), info.getBindArgs());
        try {
            while (cursor.moveToNext()) {
                result.add(table.newEntity(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    // ---------------------------------------------------------------- raw SQL

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        try {
            Object[] args = sqlInfo.getBindArgs();
            for (int i = 0; i < args.length; i++) {
                args[i] = EntityTable.toDbValue(args[i]);
            }
            database.execSQL(sqlInfo.getSql(), args);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * The caller closes the cursor.
     */
    public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
        return query(sqlInfo.getSql(), sqlInfo.getBindArgs());
    }

    public Cursor execQuery(String sql) throws DbException {
        return query(sql, new Object[0]);
    }

    // ---------------------------------------------------------------- statements

    private void beginTransaction() {
        database.beginTransaction();
    }

    private long insert(SqlInfo info) throws DbException {
        SQLiteStatement statement = null;
        try {
            statement = database.compileStatement(info.getSql());
            bind(statement, info.getBindArgs());
            return statement.executeInsert();
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    private void executeUpdateDelete(SqlInfo info) throws DbException {
        SQLiteStatement statement = null;
        try {
            statement = database.compileStatement(info.getSql());
            bind(statement, info.getBindArgs());
            statement.executeUpdateDelete();
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /**
     * A query whose arguments keep their types (numbers bind as numbers, not as text).
     */
    private Cursor query(String sql, final Object[] args) throws DbException {
        try {
            return database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
                @Override
                public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
                                        SQLiteQuery query) {
                    bind(query, args);
                    return new SQLiteCursor(driver, editTable, query);
                }
            }, sql, null, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private static void bind(SQLiteProgram program, Object[] args) {
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            Object v = EntityTable.toDbValue(args[i]);
            int index = i + 1;
            if (v == null) {
                program.bindNull(index);
            } else if (v instanceof Long) {
                program.bindLong(index, (Long) v);
            } else if (v instanceof Double) {
                program.bindDouble(index, (Double) v);
            } else if (v instanceof byte[]) {
                program.bindBlob(index, (byte[]) v);
            } else {
                program.bindString(index, v.toString());
            }
        }
    }
}
