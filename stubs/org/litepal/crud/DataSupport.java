package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the org.litepal library, which no registry serves: the base class of the model
 * classes. Each model class is one SQLite table named after the class, with an auto "id" column
 * and one column a field (int, long, short, byte, boolean, float, double, char, String and their
 * boxes). A field named "id" mirrors the id column. Conditions are "column=?" clauses whose values
 * are passed as SQL parameters.
 */
public class DataSupport {

    private static final String ID = "id";

    /** The row id when the model class has no "id" field of its own. */
    private long baseObjId;

    /**
     * Inserts this object, or updates its row when it was saved before; the new id is written back.
     */
    public boolean save() {
        try {
            SQLiteDatabase db = openTable(getClass());
            long id = getId(this);
            if (id > 0 && update(id) > 0) {
                return true;
            }
            long newId = db.insert(tableName(getClass()), null, toValues(this));
            if (newId == -1) {
                return false;
            }
            setId(this, newId);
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
        SQLiteDatabase db = openTable(getClass());
        int rows = db.update(tableName(getClass()), toValues(this), ID + " = ?",
                new String[]{String.valueOf(id)});
        if (rows > 0) {
            setId(this, id);
        }
        return rows;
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

    /** The stored fields of a model class: its own and its superclasses' up to DataSupport. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class;
             c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || sqlType(f.getType()) == null || ID.equalsIgnoreCase(f.getName())) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class;
             c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (ID.equalsIgnoreCase(f.getName()) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == boolean.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Byte.class || type == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    /** Opens the database and, on first use, creates the table or adds columns it lacks. */
    private static SQLiteDatabase openTable(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = tableName(modelClass);
        if (LitePal.markTableReady(table)) {
            List<Field> fields = columns(modelClass);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table
                    + "\" (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields) {
                sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(")").toString());
            Set<String> existing = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
            try {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
                }
            } finally {
                cursor.close();
            }
            for (Field f : fields) {
                if (!existing.contains(f.getName().toLowerCase())) {
                    db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + f.getName() + "\" "
                            + sqlType(f.getType()));
                }
            }
        }
        return db;
    }

    private static ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object v = f.get(model);
                String name = f.getName();
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Boolean) {
                    values.put(name, (Boolean) v ? 1 : 0);
                } else if (v instanceof Character) {
                    values.put(name, v.toString());
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(name, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(name, ((Number) v).longValue());
                } else {
                    values.put(name, (String) v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            setId(model, cursor.getLong(cursor.getColumnIndex(ID)));
            for (Field f : columns(modelClass)) {
                int index = cursor.getColumnIndex(f.getName());
                Class<?> type = f.getType();
                if (index < 0 || cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        f.set(model, null);
                    }
                } else if (type == String.class) {
                    f.set(model, cursor.getString(index));
                } else if (type == char.class || type == Character.class) {
                    String s = cursor.getString(index);
                    if (s.length() > 0) {
                        f.set(model, s.charAt(0));
                    }
                } else if (type == boolean.class || type == Boolean.class) {
                    f.set(model, cursor.getLong(index) != 0);
                } else if (type == int.class || type == Integer.class) {
                    f.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    f.set(model, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    f.set(model, cursor.getShort(index));
                } else if (type == byte.class || type == Byte.class) {
                    f.set(model, (byte) cursor.getInt(index));
                } else if (type == float.class || type == Float.class) {
                    f.set(model, cursor.getFloat(index));
                } else {
                    f.set(model, cursor.getDouble(index));
                }
            }
            return model;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + modelClass.getName() + " row", e);
        }
    }

    private static long getId(Object model) {
        Field f = idField(model.getClass());
        try {
            if (f != null && f.get(model) instanceof Number) {
                return ((Number) f.get(model)).longValue();
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return model instanceof DataSupport ? ((DataSupport) model).baseObjId : 0;
    }

    private static void setId(Object model, long id) {
        if (model instanceof DataSupport) {
            ((DataSupport) model).baseObjId = id;
        }
        Field f = idField(model.getClass());
        try {
            if (f == null) {
                return;
            }
            Class<?> type = f.getType();
            if (type == long.class || type == Long.class) {
                f.set(model, id);
            } else if (type == int.class || type == Integer.class) {
                f.set(model, (int) id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
