// Replaces xUtils 2's Selector; written from the app's calls (Selector.from(cls).where(...).and(...)
// .orderBy(...).offset(n).limit(n), passed to DbUtils.findFirst/findAll/count).
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.EntityTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A SELECT over one entity's table; the condition's values are bind arguments.
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private final List<String> orderBy = new ArrayList<String>();
    private int limit = -1;
    private int offset = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.and(columnName, op, value);
        return this;
    }

    /**
     * Ascending order by the column (or the given ORDER BY text).
     */
    public Selector orderBy(String columnName) {
        orderBy.add(columnName);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy.add(columnName + (desc ? " DESC" : " ASC"));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /**
     * The SELECT of the rows; {@code limitOverride} > 0 replaces the limit (findFirst uses 1).
     */
    public SqlInfo toSqlInfo(int limitOverride) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ")
                .append(EntityTable.quote(EntityTable.get(entityType).getName()));
        Object[] args = appendWhere(sql);
        if (!orderBy.isEmpty()) {
            sql.append(" ORDER BY ");
            for (int i = 0; i < orderBy.size(); i++) {
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(orderBy.get(i));
            }
        }
        int lim = limitOverride > 0 ? limitOverride : limit;
        // An offset without a limit is applied here through LIMIT -1, which SQLite reads as no
        // limit; for example, offset(5) alone gives LIMIT -1 OFFSET 5. xUtils writes LIMIT and
        // OFFSET only when the limit is above 0, so it ignores such an offset.
        if (lim > 0 || offset > 0) {
            sql.append(" LIMIT ").append(lim > 0 ? lim : -1);
            if (offset > 0) {
                sql.append(" OFFSET ").append(offset);
            }
        }
        return new SqlInfo(sql.toString(), args);
    }

    /**
     * SELECT COUNT(*) of the rows the condition matches.
     */
    public SqlInfo toCountSqlInfo() {
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ")
                .append(EntityTable.quote(EntityTable.get(entityType).getName()));
        Object[] args = appendWhere(sql);
        return new SqlInfo(sql.toString(), args);
    }

    private Object[] appendWhere(StringBuilder sql) {
        if (whereBuilder != null && whereBuilder.getSql().length() > 0) {
            sql.append(" WHERE ").append(whereBuilder.getSql());
            return whereBuilder.getArgs();
        }
        return new Object[0];
    }

    @Override
    public String toString() {
        return toSqlInfo(-1).getSql();
    }
}
