/*
 * Reflection-based table mapper. init reads the entity class's declared fields once, keeps the
 * storable ones in fields, and creates a table whose columns follow them in the same order. insert
 * copies those fields from an object into ContentValues, and cursorToList builds objects from rows
 * by setting the same fields. QuerySupport calls getTableName and cursorToList to run its
 * selections. init must run before any other method, because database, clazz and fields are all
 * set there.
 */
package com.evterio.base.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * IDaoSupport 的实现：按实体类的字段建表、存取。支持 String、int、long、double、float、boolean
 * （及其包装类）字段，其它类型的字段不存。
 */
public class DaoSupport<T> implements IDaoSupport<T> {

    private SQLiteDatabase database;
    private Class<T> clazz;
    /**
     * Mapped fields, in the order getDeclaredFields returned them. insert and cursorToList both
     * walk this list, so it decides which columns are written and read.
     */
    private final List<Field> fields = new ArrayList<>();

    @Override
    public void init(SQLiteDatabase database, Class<T> clazz) {
        this.database = database;
        this.clazz = clazz;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(getTableName())).append(" (");
        for (Field field : clazz.getDeclaredFields()) {
            String type = columnType(field.getType());
            // Fields of unsupported types, static fields and synthetic fields get no column and
            // are never written or read.
            if (type == null || Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            // Lets get and set reach private fields, such as those of CacheData.
            field.setAccessible(true);
            // Checking the list before adding the field puts a comma before every column except
            // the first, giving definitions such as "urlKey" TEXT, "resultJson" TEXT.
            if (!fields.isEmpty()) {
                sql.append(", ");
            }
            fields.add(field);
            sql.append(quote(field.getName())).append(" ").append(type);
        }
        sql.append(")");
        // IF NOT EXISTS reuses an existing table unchanged, so a field added to the class later
        // gets no column in that table.
        database.execSQL(sql.toString());
    }

    /**
     * 表名：类的全名（"."、"$" 换成 "_"），不同包里同名的类各有一张表
     */
    String getTableName() {
        // For example, com.evterio.base.sqlite.CacheData gives com_evterio_base_sqlite_CacheData.
        return clazz.getName().replace('.', '_').replace('$', '_');
    }

    @Override
    public long insert(T t) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                Object value = field.get(t);
                String column = quote(field.getName());
                // A null becomes SQL NULL, which cursorToList skips, so the field keeps its
                // constructor value when read back.
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof String) {
                    values.put(column, (String) value);
                } else if (value instanceof Integer) {
                    values.put(column, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(column, (Long) value);
                } else if (value instanceof Double) {
                    values.put(column, (Double) value);
                } else if (value instanceof Float) {
                    values.put(column, (Float) value);
                } else if (value instanceof Boolean) {
                    // Booleans are stored as 1 or 0 in an INTEGER column; cursorToList turns any
                    // non-zero value back into true.
                    values.put(column, ((Boolean) value) ? 1 : 0);
                }
            }
        } catch (IllegalAccessException e) {
            // Wraps the checked reflection exception so that insert keeps its plain signature.
            throw new IllegalStateException(e);
        }
        // Returns the new rowid, or -1 when SQLiteDatabase.insert fails.
        return database.insert(quote(getTableName()), null, values);
    }

    @Override
    public int delete(String whereClause, String... whereArgs) {
        // whereClause uses ? placeholders filled from whereArgs; a null clause deletes every row
        // in the table.
        return database.delete(quote(getTableName()), whereClause, whereArgs);
    }

    @Override
    public QuerySupport<T> querySupport() {
        return new QuerySupport<>(database, this);
    }

    List<T> cursorToList(Cursor cursor) {
        List<T> list = new ArrayList<>();
        try {
            // The entity needs a no-argument constructor, and setAccessible allows it to be
            // private. A class without one fails here with IllegalStateException.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T t = constructor.newInstance();
                for (Field field : fields) {
                    // Columns are found by field name; a column missing from the result, or
                    // holding NULL, leaves the field at its constructor value.
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(t, cursor.getString(index));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(t, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(t, cursor.getLong(index));
                    } else if (type == double.class || type == Double.class) {
                        field.set(t, cursor.getDouble(index));
                    } else if (type == float.class || type == Float.class) {
                        field.set(t, cursor.getFloat(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(t, cursor.getInt(index) != 0);
                    }
                }
                list.add(t);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + clazz.getName() + " rows", e);
        }
        return list;
    }

    /**
     * Maps a Java field type to an SQLite column type, and null marks a type that is not stored.
     * int, long and boolean share INTEGER; double and float share REAL.
     */
    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        } else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    /**
     * Double quotes make each name an SQL identifier, so names that clash with SQL keywords still
     * work.
     */
    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
