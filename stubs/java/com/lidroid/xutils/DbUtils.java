/*
 * Stand-in for xUtils 2's DbUtils (the library is not served by any registry), with only the
 * members the app calls. Rows are stored for real in Android's SQLite: one table a class, named
 * after it, one column a field (read by reflection), an int field "id" as the row id that save()
 * fills in and delete() goes by. Values always travel as parameters.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    private static final String ID = "id";
    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public void save(Object entity) throws DbException {
        try {
            createTable(entity.getClass());
            ContentValues values = new ContentValues();
            for (Field field : fields(entity.getClass())) {
                if (!ID.equals(field.getName())) {
                    Object value = field.get(entity);
                    values.put(field.getName(), value == null ? null : value.toString());
                }
            }
            long rowId = db.insertOrThrow(table(entity.getClass()), null, values);
            Field id = idField(entity.getClass());
            if (id != null) {
                // This stub writes the new row id back on every save. In xUtils 2, save() does not
                // do this; saveBindingId() is the call that fills the id.
                id.setInt(entity, (int) rowId);
            }
        } catch (SQLiteException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        List<T> rows = new ArrayList<>();
        try {
            createTable(entityType);
            List<Field> fields = fields(entityType);
            try (Cursor cursor = db.query(table(entityType), null, null, null, null, null, ID)) {
                while (cursor.moveToNext()) {
                    T row = entityType.getDeclaredConstructor().newInstance();
                    for (Field field : fields) {
                        setField(row, field, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
                    }
                    rows.add(row);
                }
            }
        } catch (SQLiteException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return rows;
    }

    public void delete(Object entity) throws DbException {
        try {
            createTable(entity.getClass());
            Field id = idField(entity.getClass());
            db.delete(table(entity.getClass()), ID + " = ?", new String[]{String.valueOf(id.getInt(entity))});
        } catch (SQLiteException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            createTable(entityType);
            db.delete(table(entityType), null, null);
        } catch (SQLiteException e) {
            throw new DbException(e);
        }
    }

    private void createTable(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type))
                .append(" (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(type)) {
            if (!ID.equals(field.getName())) {
                // Every column is TEXT and values are stored via toString(), whereas xUtils maps
                // field types to INTEGER, REAL or TEXT columns. findAll parses the text back by
                // the field's type.
                sql.append(", ").append(field.getName()).append(" TEXT");
            }
        }
        db.execSQL(sql.append(")").toString());
    }

    private static String table(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    private static Field idField(Class<?> type) {
        for (Field field : fields(type)) {
            if (ID.equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static void setField(Object row, Field field, String value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (value == null) {
            return;
        }
        if (type == int.class || type == Integer.class) {
            field.set(row, Integer.valueOf(value));
        } else if (type == long.class || type == Long.class) {
            field.set(row, Long.valueOf(value));
        } else if (type == double.class || type == Double.class) {
            field.set(row, Double.valueOf(value));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(row, Boolean.valueOf(value));
        } else {
            field.set(row, value);
        }
    }
}
