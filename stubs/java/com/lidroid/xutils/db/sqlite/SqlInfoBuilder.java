// Replaces xUtils 2's SqlInfoBuilder; written from the app's calls
// (SqlInfoBuilder.buildInsertSqlInfo(dbUtils, entity), then dbUtils.execNonQuery(info)).
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.table.EntityTable;
import com.lidroid.xutils.exception.DbException;

/**
 * Builds statements from an entity's fields.
 */
public class SqlInfoBuilder {

    private SqlInfoBuilder() {
    }

    /**
     * INSERT of every stored column of the entity, its values as bind arguments. An autoincrement
     * key is left out, so the database assigns it.
     */
    public static SqlInfo buildInsertSqlInfo(DbUtils db, Object entity) throws DbException {
        return EntityTable.get(entity.getClass()).insertSqlInfo(entity, false, "INSERT");
    }
}
