// Part of the replacement of xUtils 2 (com.lidroid.xutils), written from the app's calls: the table
// an entity class maps to, read from its @Table/@Id/@Column/@NoAutoIncrement/@Transient annotations.
package com.lidroid.xutils.db.table;

import android.database.Cursor;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Table name: @Table's name, else the class's simple name. Columns: every non-static field of the
 * class and its superclasses whose type SQLite can hold (strings, numbers, booleans, chars, dates,
 * byte arrays), except Java-transient and @Transient fields; other fields (lists, nested models,
 * enums) are not stored. The key is the @Id field, else a field named "id" or "_id".
 */
public final class EntityTable {

    private static final Map<Class<?>, EntityTable> CACHE = new ConcurrentHashMap<Class<?>, EntityTable>();

    private final Class<?> type;
    private final String name;
    private final ColumnField id;
    private final List<ColumnField> columns;
    private final Map<String, ColumnField> byName = new HashMap<String, ColumnField>();

    private EntityTable(Class<?> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        // With no usable @Table name this stub uses the class's simple name, unlike xUtils 2,
        // which uses the full class name with dots replaced by underscores.
        this.name = table != null && table.name().trim().length() > 0 ? table.name().trim() : type.getSimpleName();

        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        List<ColumnField> all = new ArrayList<ColumnField>();
        ColumnField annotatedId = null;
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.isAnnotationPresent(Transient.class)) {
                    continue;
                }
                Kind kind = Kind.of(f.getType());
                if (kind == null) {
                    continue;
                }
                Column column = f.getAnnotation(Column.class);
                String columnName = column != null && column.column().trim().length() > 0
                        ? column.column().trim() : f.getName();
                String key = columnName.toLowerCase(Locale.US);
                ColumnField existing = byName.get(key);
                if (existing != null) {
                    // A subclass field of the same column name hides the superclass's one.
                    all.remove(existing);
                    if (existing == annotatedId) {
                        annotatedId = null;
                    }
                }
                f.setAccessible(true);
                boolean isId = f.isAnnotationPresent(Id.class);
                ColumnField cf = new ColumnField(f, columnName, kind,
                        isId && !f.isAnnotationPresent(NoAutoIncrement.class) && kind.integral && kind != Kind.BOOLEAN);
                byName.put(key, cf);
                all.add(cf);
                if (isId) {
                    annotatedId = cf;
                }
            }
        }
        ColumnField idField = annotatedId;
        if (idField == null) {
            idField = byName.get("id");
            if (idField == null) {
                idField = byName.get("_id");
            }
            if (idField != null && idField.autoIncrement == false && idField.kind.integral && idField.kind != Kind.BOOLEAN) {
                // A conventional "id" key of an integer type is assigned by the database too.
                ColumnField auto = new ColumnField(idField.field, idField.name, idField.kind, true);
                all.set(all.indexOf(idField), auto);
                byName.put(idField.name.toLowerCase(Locale.US), auto);
                idField = auto;
            }
        }
        this.id = idField;
        if (idField != null) {
            all.remove(idField);
        }
        this.columns = Collections.unmodifiableList(all);
    }

    public static EntityTable get(Class<?> type) {
        EntityTable table = CACHE.get(type);
        if (table == null) {
            table = new EntityTable(type);
            CACHE.put(type, table);
        }
        return table;
    }

    public Class<?> getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * The key column, or null when the entity has none.
     */
    public ColumnField getId() {
        return id;
    }

    /**
     * The columns other than the key.
     */
    public List<ColumnField> getColumns() {
        return columns;
    }

    /**
     * The column of that name (SQLite names ignore case), or null.
     */
    public ColumnField findColumn(String columnName) {
        return byName.get(columnName.trim().toLowerCase(Locale.US));
    }

    public ColumnField getIdOrThrow() throws DbException {
        if (id == null) {
            throw new DbException("table " + name + " has no id column");
        }
        return id;
    }

    /**
     * INSERT (or the given verb, e.g. INSERT OR REPLACE) of the entity's stored columns, values as
     * bind arguments. An autoincrement key is left out unless {@code withId}.
     */
    public SqlInfo insertSqlInfo(Object entity, boolean withId, String verb) throws DbException {
        List<String> names = new ArrayList<String>();
        List<Object> values = new ArrayList<Object>();
        if (id != null && (withId || !id.autoIncrement)) {
            names.add(id.name);
            values.add(id.getDbValue(entity));
        }
        for (ColumnField c : columns) {
            names.add(c.name);
            values.add(c.getDbValue(entity));
        }
        StringBuilder sql = new StringBuilder(verb).append(" INTO ").append(quote(name));
        if (names.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            sql.append(" (");
            for (int i = 0; i < names.size(); i++) {
                sql.append(i > 0 ? ", " : "").append(quote(names.get(i)));
            }
            sql.append(") VALUES (");
            for (int i = 0; i < names.size(); i++) {
                sql.append(i > 0 ? ", ?" : "?");
            }
            sql.append(')');
        }
        return new SqlInfo(sql.toString(), values.toArray());
    }

    public String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
        boolean first = true;
        if (id != null) {
            sql.append(quote(id.name)).append(' ').append(id.kind.sqlType).append(" PRIMARY KEY");
            if (id.autoIncrement) {
                sql.append(" AUTOINCREMENT");
            }
            first = false;
        }
        for (ColumnField c : columns) {
            if (!first) {
                sql.append(", ");
            }
            sql.append(quote(c.name)).append(' ').append(c.kind.sqlType);
            first = false;
        }
        return sql.append(')').toString();
    }

    /**
     * A new entity filled from the cursor's current row: each result column fills the field of
     * that column name, other result columns are skipped.
     */
    public Object newEntity(Cursor cursor) throws DbException {
        Object entity;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            entity = constructor.newInstance();
        } catch (Exception e) {
            throw new DbException("can't create " + type.getName(), e);
        }
        int count = cursor.getColumnCount();
        for (int i = 0; i < count; i++) {
            ColumnField c = byName.get(cursor.getColumnName(i).toLowerCase(Locale.US));
            if (c != null) {
                c.setFromCursor(entity, cursor, i);
            }
        }
        return entity;
    }

    public static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    /**
     * A value as SQLite stores it: null, Long, Double, String or byte[].
     */
    public static Object toDbValue(Object value) {
        if (value == null || value instanceof Long || value instanceof Double || value instanceof String
                || value instanceof byte[]) {
            return value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Float) {
            return Double.valueOf(value.toString());
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof java.util.Date) {
            return ((java.util.Date) value).getTime();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return value.toString();
    }

    /**
     * The Java types a field may have to be stored.
     */
    enum Kind {
        STRING("TEXT", false), INT("INTEGER", true), LONG("INTEGER", true), SHORT("INTEGER", true),
        BYTE("INTEGER", true), BOOLEAN("INTEGER", true), DOUBLE("REAL", false), FLOAT("REAL", false),
        CHAR("TEXT", false), DATE("INTEGER", false), SQL_DATE("INTEGER", false), BLOB("BLOB", false);

        final String sqlType;
        final boolean integral;

        Kind(String sqlType, boolean integral) {
            this.sqlType = sqlType;
            this.integral = integral;
        }

        static Kind of(Class<?> t) {
            if (t == String.class || t == CharSequence.class) return STRING;
            if (t == int.class || t == Integer.class) return INT;
            if (t == long.class || t == Long.class) return LONG;
            if (t == short.class || t == Short.class) return SHORT;
            if (t == byte.class || t == Byte.class) return BYTE;
            if (t == boolean.class || t == Boolean.class) return BOOLEAN;
            if (t == double.class || t == Double.class) return DOUBLE;
            if (t == float.class || t == Float.class) return FLOAT;
            if (t == char.class || t == Character.class) return CHAR;
            if (t == java.sql.Date.class) return SQL_DATE;
            if (t == java.util.Date.class) return DATE;
            if (t == byte[].class) return BLOB;
            return null;
        }
    }

    /**
     * One stored field and its column.
     */
    public static final class ColumnField {
        private final Field field;
        private final String name;
        private final Kind kind;
        private final boolean autoIncrement;

        ColumnField(Field field, String name, Kind kind, boolean autoIncrement) {
            this.field = field;
            this.name = name;
            this.kind = kind;
            this.autoIncrement = autoIncrement;
        }

        public String getName() {
            return name;
        }

        /**
         * True for an integer key the database assigns.
         */
        public boolean isAutoIncrement() {
            return autoIncrement;
        }

        /**
         * The field's value as SQLite stores it (see {@link EntityTable#toDbValue}).
         */
        public Object getDbValue(Object entity) throws DbException {
            try {
                return toDbValue(field.get(entity));
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        /**
         * For an autoincrement key: true while the entity has no key yet (0 or null).
         */
        public boolean isUnset(Object entity) throws DbException {
            Object v = getDbValue(entity);
            return v == null || (v instanceof Long && (Long) v == 0L);
        }

        /**
         * Writes a key the database assigned back into the entity.
         */
        public void setAssignedId(Object entity, long rowId) throws DbException {
            try {
                Class<?> t = field.getType();
                if (t == int.class || t == Integer.class) {
                    field.set(entity, (int) rowId);
                } else if (t == long.class || t == Long.class) {
                    field.set(entity, rowId);
                } else if (t == short.class || t == Short.class) {
                    field.set(entity, (short) rowId);
                } else if (t == byte.class || t == Byte.class) {
                    field.set(entity, (byte) rowId);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        void setFromCursor(Object entity, Cursor cursor, int index) throws DbException {
            Class<?> t = field.getType();
            try {
                if (cursor.isNull(index)) {
                    if (!t.isPrimitive()) {
                        field.set(entity, null);
                    }
                    return;
                }
                switch (kind) {
                    case STRING:
                        field.set(entity, cursor.getString(index));
                        break;
                    case INT:
                        field.set(entity, (int) readLong(cursor, index));
                        break;
                    case LONG:
                        field.set(entity, readLong(cursor, index));
                        break;
                    case SHORT:
                        field.set(entity, (short) readLong(cursor, index));
                        break;
                    case BYTE:
                        field.set(entity, (byte) readLong(cursor, index));
                        break;
                    case BOOLEAN:
                        field.set(entity, readBoolean(cursor, index));
                        break;
                    case DOUBLE:
                        field.set(entity, cursor.getDouble(index));
                        break;
                    case FLOAT:
                        field.set(entity, cursor.getFloat(index));
                        break;
                    case CHAR:
                        String s = cursor.getString(index);
                        if (s.length() > 0) {
                            field.set(entity, s.charAt(0));
                        }
                        break;
                    case DATE:
                        field.set(entity, new java.util.Date(readLong(cursor, index)));
                        break;
                    case SQL_DATE:
                        field.set(entity, new java.sql.Date(readLong(cursor, index)));
                        break;
                    case BLOB:
                        field.set(entity, cursor.getBlob(index));
                        break;
                    default:
                        break;
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        private static long readLong(Cursor cursor, int index) {
            if (cursor.getType(index) == Cursor.FIELD_TYPE_STRING) {
                String s = cursor.getString(index).trim();
                try {
                    return Long.parseLong(s);
                } catch (NumberFormatException e) {
                    try {
                        return (long) Double.parseDouble(s);
                    } catch (NumberFormatException e2) {
                        return 0L;
                    }
                }
            }
            return cursor.getLong(index);
        }

        private static boolean readBoolean(Cursor cursor, int index) {
            if (cursor.getType(index) == Cursor.FIELD_TYPE_STRING) {
                String s = cursor.getString(index).trim();
                return "1".equals(s) || "true".equalsIgnoreCase(s);
            }
            return cursor.getLong(index) != 0;
        }
    }
}
