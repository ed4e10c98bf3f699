// Stand-in for xUtils 2 DbUtils: a small ORM on android.database.sqlite, one instance per database, tables made
// from the entity classes (@Table, @Column, @Id, @NoAutoIncrement); written for this project.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Table name: @Table(name), else the class name with '.' replaced by '_'. Columns: the non-static,
 * non-transient fields of the class and its superclasses of type String, int, long, double, float,
 * boolean (stored 1/0), their boxes, or Date (stored as epoch millis); other fields are not stored.
 * The id is the @Id field, else a field named id or _id; an int/long id without @NoAutoIncrement
 * is generated on insert and set back on the object. A table is created on the first save; before
 * that, reads find nothing.
 */
public class DbUtils {
    /**
     * Maps entity classes to SQLite tables by reflection, caching each class's table layout in
     * ENTITIES and each database file's instance in INSTANCES; every public instance method is
     * synchronized on the instance. Unlike xUtils 2, whose column converters also store short,
     * byte, char and byte[] fields, this stub skips every field whose type is not String, int,
     * long, double, float, boolean, one of their boxes, or java.util.Date.
     */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
    private static final Map<Class<?>, Entity> ENTITIES = new HashMap<Class<?>, Entity>();

    private final SQLiteDatabase database;
    private final Set<String> existingTables = new HashSet<String>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** One instance per database file (dbName in the app's databases directory). */
    public static synchronized DbUtils create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getAbsolutePath();
        DbUtils dbUtils = INSTANCES.get(path);
        if (dbUtils == null || !dbUtils.database.isOpen()) {
            dbUtils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, dbUtils);
        }
        return dbUtils;
    }

    /** All rows; an empty list when the table does not exist yet. */
    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        // Gives an empty list when the table has not been created yet, whereas xUtils 2 returns
        // null for a table that does not exist.
        return query(entityType, null, null, null);
    }

    /** The first row the selector matches, or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<?> rows = query(selector.getEntityType(), selector.getWhereClause(), selector.getWhereArgs(), "1");
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    /** Updates the row with the entity's id when the id is set and the row exists, else inserts. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        try {
            Entity e = entity(entity.getClass());
            createTableIfNotExists(e);
            Object id = e.id == null ? null : e.id.field.get(entity);
            boolean idSet = id != null && !(e.autoIncrement && ((Number) id).longValue() == 0);
            if (idSet && exists(e, id)) {
                ContentValues values = values(e, entity, true);
                values.remove(q(e.id.column));
                if (values.size() > 0) {
                    database.update(q(e.table), values, q(e.id.column) + "=?", new String[]{String.valueOf(stored(id))});
                }
                return;
            }
            Col hack = e.id != null ? e.id : e.columns.get(0);
            ContentValues values = values(e, entity, false);
            if (e.autoIncrement && !idSet) {
                values.remove(q(e.id.column));
            }
            long rowId = database.insertOrThrow(q(e.table), q(hack.column), values);
            if (e.autoIncrement && !idSet) {
                Class<?> type = e.id.field.getType();
                boolean isInt = type == int.class || type == Integer.class;
                e.id.field.set(entity, isInt ? (Object) (int) rowId : (Object) rowId);
            }
        } catch (Exception ex) {
            throw new DbException(ex);
        }
    }

    public synchronized void dropTable(Class<?> entityType) throws DbException {
        try {
            String table = entity(entityType).table;
            database.execSQL("DROP TABLE IF EXISTS " + q(table));
            existingTables.remove(table);
        } catch (Exception ex) {
            throw new DbException(ex);
        }
    }

    private <T> List<T> query(Class<T> type, String where, String[] args, String limit) {
        List<T> rows = new ArrayList<T>();
        try {
            Entity e = entity(type);
            if (!tableExists(e.table)) {
                return rows;
            }
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Cursor cursor = database.query(q(e.table), null, where, args, null, null, null, limit);
            try {
                while (cursor.moveToNext()) {
                    T row = constructor.newInstance();
                    for (Col col : e.columns) {
                        int index = cursor.getColumnIndex(col.column);
                        if (index >= 0) {
                            read(cursor, index, row, col.field);
                        }
                    }
                    rows.add(row);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception ex) {
            throw new DbException(ex);
        }
        return rows;
    }

    private boolean exists(Entity e, Object id) {
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + q(e.table) + " WHERE " + q(e.id.column) + "=?",
                new String[]{String.valueOf(stored(id))});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private boolean tableExists(String table) {
        if (existingTables.contains(table)) {
            return true;
        }
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{table});
        try {
            if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                existingTables.add(table);
                return true;
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    private void createTableIfNotExists(Entity e) {
        if (tableExists(e.table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(e.table)).append(" (");
        for (int i = 0; i < e.columns.size(); i++) {
            Col col = e.columns.get(i);
            sql.append(i > 0 ? ", " : "").append(q(col.column)).append(' ').append(sqlType(col.field.getType()));
            if (col == e.id) {
                sql.append(e.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            if (!col.defaultValue.isEmpty()) {
                sql.append(" DEFAULT '").append(col.defaultValue.replace("'", "''")).append('\'');
            }
        }
        database.execSQL(sql.append(')').toString());
        existingTables.add(e.table);
    }

    /** All columns (null as NULL) for an update; for an insert the null ones are left out, so DEFAULT applies. */
    private static ContentValues values(Entity e, Object entity, boolean withNulls) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Col col : e.columns) {
            Object v = stored(col.field.get(entity));
            String key = q(col.column);
            if (v == null) {
                if (withNulls) {
                    values.putNull(key);
                }
            } else if (v instanceof String) {
                values.put(key, (String) v);
            } else if (v instanceof Double || v instanceof Float) {
                values.put(key, ((Number) v).doubleValue());
            } else {
                values.put(key, ((Number) v).longValue());
            }
        }
        return values;
    }

    /** A field value as stored: booleans as 1/0, dates as epoch millis. */
    private static Object stored(Object v) {
        if (v instanceof Boolean) {
            return (Boolean) v ? 1 : 0;
        }
        if (v instanceof Date) {
            return ((Date) v).getTime();
        }
        return v;
    }

    private static void read(Cursor cursor, int i, Object row, Field field) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(i)) {
            if (!type.isPrimitive()) {
                field.set(row, null);
            }
            return;
        }
        Object v;
        if (type == String.class) {
            v = cursor.getString(i);
        } else if (type == int.class || type == Integer.class) {
            v = cursor.getInt(i);
        } else if (type == long.class || type == Long.class) {
            v = cursor.getLong(i);
        } else if (type == double.class || type == Double.class) {
            v = cursor.getDouble(i);
        } else if (type == float.class || type == Float.class) {
            v = cursor.getFloat(i);
        } else if (type == boolean.class || type == Boolean.class) {
            v = cursor.getInt(i) != 0;
        } else {
            v = new Date(cursor.getLong(i));
        }
        field.set(row, v);
    }

    /**
     * Only these exact classes match, so a java.sql.Date field gets null here and is left out of
     * the table, while xUtils 2 has a converter that stores it.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static String q(String name) {
        return "\"" + name + "\"";
    }

    private static final class Col {
        final Field field;
        final String column;
        final String defaultValue;

        Col(Field field, String column, String defaultValue) {
            this.field = field;
            this.column = column;
            this.defaultValue = defaultValue;
        }
    }

    private static final class Entity {
        String table;
        final List<Col> columns = new ArrayList<Col>();
        Col id;
        boolean autoIncrement;
    }

    private static synchronized Entity entity(Class<?> type) {
        Entity e = ENTITIES.get(type);
        if (e != null) {
            return e;
        }
        e = new Entity();
        Table table = type.getAnnotation(Table.class);
        e.table = table != null && !table.name().isEmpty() ? table.name() : type.getName().replace('.', '_');
        Set<String> names = new HashSet<String>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                Column column = f.getAnnotation(Column.class);
                Id id = f.getAnnotation(Id.class);
                String name = column != null && !column.column().isEmpty() ? column.column()
                        : id != null && !id.column().isEmpty() ? id.column() : f.getName();
                if (!names.add(name)) {
                    continue;
                }
                f.setAccessible(true);
                Col col = new Col(f, name, column != null ? column.defaultValue() : "");
                e.columns.add(col);
                if (id != null && e.id == null) {
                    e.id = col;
                }
            }
        }
        for (Col col : e.columns) {
            String fieldName = col.field.getName();
            if (e.id == null && (fieldName.equals("id") || fieldName.equals("_id"))) {
                e.id = col;
            }
        }
        if (e.id != null) {
            Class<?> idType = e.id.field.getType();
            e.autoIncrement = (idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class)
                    && e.id.field.getAnnotation(NoAutoIncrement.class) == null;
        }
        ENTITIES.put(type, e);
        return e;
    }
}
