// Replaces xUtils 2's CursorUtils; written from the app's calls
// (CursorUtils.getEntity(dbUtils, cursor, EntityClass.class, -1) on a cursor from execQuery).
package com.lidroid.xutils.db.sqlite;

import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.table.EntityTable;
import com.lidroid.xutils.exception.DbException;

/**
 * Reads entities from cursors.
 */
public class CursorUtils {

    private CursorUtils() {
    }

    /**
     * A new entity from the cursor's current row: every result column whose name is one of the
     * entity's columns (ignoring case) fills that field. Gives null when the cursor is not on a
     * row (before the first or after the last). {@code findCacheSequence} is not used.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getEntity(DbUtils db, Cursor cursor, Class<T> entityType, long findCacheSequence)
            throws DbException {
        if (cursor == null || cursor.isBeforeFirst() || cursor.isAfterLast()) {
            return null;
        }
        return (T) EntityTable.get(entityType).newEntity(cursor);
    }
}
