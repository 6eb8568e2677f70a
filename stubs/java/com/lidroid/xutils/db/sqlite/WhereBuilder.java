// Replaces xUtils 2's WhereBuilder; written from the app's calls (WhereBuilder.b(column, op, value)
// and .and(column, op, value), passed to DbUtils.delete/update and Selector.where).
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.EntityTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE condition: each term is "column op ?" with its value kept as a bind argument. A null value
 * with "=" gives "column IS NULL", with "!=" or "<>" "column IS NOT NULL".
 */
public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(null, columnName, op, value);
        return builder;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        append(sql.length() == 0 ? null : "AND", columnName, op, value);
        return this;
    }

    private void append(String conj, String columnName, String op, Object value) {
        if (conj != null) {
            sql.append(' ').append(conj).append(' ');
        }
        String operator = op.trim();
        sql.append(columnName);
        if (value == null && "=".equals(operator)) {
            sql.append(" IS NULL");
        } else if (value == null && ("!=".equals(operator) || "<>".equals(operator))) {
            sql.append(" IS NOT NULL");
        } else {
            sql.append(' ').append(operator).append(" ?");
            args.add(EntityTable.toDbValue(value));
        }
    }

    /**
     * The condition without "WHERE"; empty when there is none.
     */
    public String getSql() {
        return sql.toString();
    }

    public Object[] getArgs() {
        return args.toArray();
    }

    public int getWhereItemSize() {
        return args.size();
    }

    @Override
    public String toString() {
        return getSql();
    }
}
