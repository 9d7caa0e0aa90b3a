package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LitePal, which is not served here: each model class is a real SQLite table named
 * after the class, one column for each of its own fields (text, whole or real numbers). Values
 * always go in as parameters.
 */
public class LitePal {
    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context;
    }

    static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Field field : cls.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Opens the database with the class's table in it; the caller closes it.
     */
    static synchronized SQLiteDatabase open(Class<?> cls) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + cls.getSimpleName()
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(cls)) {
            Class<?> type = field.getType();
            sql.append(", ").append(field.getName())
                    .append(type == String.class ? " TEXT" : type == double.class ? " REAL" : " INTEGER");
        }
        SQLiteDatabase database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        database.execSQL(sql.append(")").toString());
        return database;
    }

    /**
     * Saves one row (LitePalSupport.save()).
     */
    public static long insert(Object row) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(row.getClass())) {
                Object value = field.get(row);
                values.put(field.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        try (SQLiteDatabase database = open(row.getClass())) {
            return database.insert(row.getClass().getSimpleName(), null, values);
        }
    }

    /**
     * Every row of the class's table, in the order they were saved.
     */
    public static <T> List<T> findAll(Class<T> cls) {
        List<T> rows = new ArrayList<>();
        List<Field> fields = columns(cls);
        try (SQLiteDatabase database = open(cls);
             Cursor cursor = database.query(cls.getSimpleName(), null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                T row = cls.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    Class<?> type = field.getType();
                    if (cursor.isNull(index)) {
                        continue;
                    } else if (type == String.class) {
                        field.set(row, cursor.getString(index));
                    } else if (type == double.class) {
                        field.set(row, cursor.getDouble(index));
                    } else {
                        field.set(row, cursor.getInt(index));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /**
     * Deletes every row of the class's table and returns how many there were.
     */
    public static int deleteAll(Class<?> cls) {
        try (SQLiteDatabase database = open(cls)) {
            return database.delete(cls.getSimpleName(), null, null);
        }
    }
}
