package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the org.litepal library, which no registry serves: the base class of the model
 * classes. Each model class is one SQLite table named after the class, with an auto "id" column
 * that the model's {@code public long id} mirrors, and one column a String or boolean field.
 * Conditions are "column=?" clauses whose values are passed as SQL parameters.
 */
public class DataSupport {

    private static final String ID = "id";

    /**
     * Inserts this object, or updates its row when it was saved before; the new id is written back.
     */
    public boolean save() {
        try {
            SQLiteDatabase db = openTable(getClass());
            // Needs a public long id; LitePal also finds a private one.
            long id = getClass().getField(ID).getLong(this);
            if (id > 0 && update(id) > 0) {
                return true;
            }
            long newId = db.insert(tableName(getClass()), null, toValues(this));
            if (newId == -1) {
                return false;
            }
            getClass().getField(ID).setLong(this, newId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes every field of this object into the row with the given id; returns the rows changed.
     */
    public int update(long id) {
        // LitePal's update skips fields left at default values; this writes them all.
        SQLiteDatabase db = openTable(getClass());
        return db.update(tableName(getClass()), toValues(this), ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, ID + " ASC", null);
    }

    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, null, ID + " DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return !query(modelClass, conditions, null, "1").isEmpty();
    }

    /**
     * Deletes the rows that match the conditions, or every row without conditions.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = openTable(modelClass);
        return db.delete(tableName(modelClass), clause(conditions), args(conditions));
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        SQLiteDatabase db = openTable(modelClass);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(tableName(modelClass), null, clause(conditions), args(conditions),
                null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                result.add(fromCursor(modelClass, cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The stored fields of a model class: its own, but for the id. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field f : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !ID.equals(f.getName())) {
                fields.add(f);
            }
        }
        return fields;
    }

    /** Opens the database and, on first use, creates the table. */
    private static SQLiteDatabase openTable(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = tableName(modelClass);
        if (LitePal.markTableReady(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table
                    + "\" (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(modelClass)) {
                sql.append(", \"").append(f.getName()).append("\" ")
                        .append(f.getType() == String.class ? "TEXT" : "INTEGER");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    private static ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                if (f.getType() == String.class) {
                    values.put(f.getName(), (String) f.get(model));
                } else {
                    // Every non-String field is taken as boolean; getBoolean throws on an int or
                    // long, which LitePal itself stores.
                    values.put(f.getName(), f.getBoolean(model) ? 1 : 0);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            T model = modelClass.newInstance();
            modelClass.getField(ID).setLong(model, cursor.getLong(cursor.getColumnIndex(ID)));
            for (Field f : columns(modelClass)) {
                int index = cursor.getColumnIndex(f.getName());
                if (f.getType() == String.class) {
                    f.set(model, cursor.getString(index));
                } else {
                    f.setBoolean(model, cursor.getLong(index) != 0);
                }
            }
            return model;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + modelClass.getName() + " row", e);
        }
    }
}
