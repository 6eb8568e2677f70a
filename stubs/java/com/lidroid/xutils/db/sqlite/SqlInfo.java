// Replaces xUtils 2's SqlInfo; written from the app's calls (new SqlInfo(sql, args...) for
// DbUtils.execQuery/execNonQuery, SqlInfoBuilder's result).
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A statement with '?' placeholders and the values bound to them, in order.
 */
public class SqlInfo {

    private String sql;
    private final List<Object> bindArgs = new ArrayList<Object>();

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        if (bindArgs != null) {
            this.bindArgs.addAll(Arrays.asList(bindArgs));
        }
    }

    public String getSql() {
        return sql;
    }

    public Object[] getBindArgs() {
        return bindArgs.toArray();
    }
}
