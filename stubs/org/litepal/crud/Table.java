package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Maps a model class that extends DataSupport to a table named after the class: an "id" primary key
 * (read into the model's own id/_id field) and one column per non-static, non-transient field of a
 * plain type (numbers, boolean, char, String). Other fields (lists, objects) are not stored.
 */
final class Table {
    private static final Map<Class<?>, Table> TABLES = new HashMap<>();

    final String quotedName;
    private final List<Field> columns = new ArrayList<>();
    private Field idField;

    /** The table of a model class, created (or given the columns of new fields) on first use. */
    static synchronized Table of(Class<?> type) {
        Table t = TABLES.get(type);
        if (t == null) {
            t = new Table(type);
            t.create(LitePal.getDatabase());
            TABLES.put(type, t);
        }
        return t;
    }

    private Table(Class<?> type) {
        quotedName = quote(type.getSimpleName());
        Set<String> names = new HashSet<>();
        for (Class<?> c = type; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                String key = f.getName().toLowerCase(Locale.ROOT);
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null
                        || !names.add(key)) {
                    continue;
                }
                f.setAccessible(true);
                if (key.equals("id") || key.equals("_id")) {
                    idField = f;
                } else {
                    columns.add(f);
                }
            }
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        return null;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + quotedName + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> have = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + quotedName + ")", null);
        try {
            int nameIndex = c.getColumnIndexOrThrow("name");
            while (c.moveToNext()) {
                have.add(c.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        } finally {
            c.close();
        }
        for (Field f : columns) {
            if (!have.contains(f.getName().toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + quotedName + " ADD COLUMN " + quote(f.getName()) + " " + sqlType(f.getType()));
            }
        }
    }

    /** The model's field values; with skipDefaults, fields holding 0, false or null are left out. */
    ContentValues values(Object model, boolean skipDefaults) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : columns) {
                Object v = f.get(model);
                boolean isDefault = v == null || Boolean.FALSE.equals(v) || (v instanceof Character && (Character) v == 0)
                        || (v instanceof Number && ((Number) v).doubleValue() == 0);
                if (skipDefaults && isDefault) {
                    continue;
                }
                String k = quote(f.getName());
                if (v == null) {
                    cv.putNull(k);
                } else if (v instanceof Boolean) {
                    cv.put(k, (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    cv.put(k, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    cv.put(k, ((Number) v).longValue());
                } else {
                    cv.put(k, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    /** Stores the row id in the model (and in its own id field, if it has one). */
    void setId(DataSupport model, long id) {
        model.baseObjId = id;
        if (idField == null) {
            return;
        }
        try {
            Class<?> t = idField.getType();
            if (t == int.class || t == Integer.class) {
                idField.set(model, (int) id);
            } else if (t == long.class || t == Long.class) {
                idField.set(model, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds one model per row of the cursor. */
    <T> List<T> read(Cursor c, Class<T> type) {
        List<T> out = new ArrayList<>();
        Map<String, Integer> index = new HashMap<>();
        for (int i = 0; i < c.getColumnCount(); i++) {
            index.put(c.getColumnName(i).toLowerCase(Locale.ROOT), i);
        }
        try {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T model = ctor.newInstance();
                setId((DataSupport) model, c.getLong(index.get("id")));
                for (Field f : columns) {
                    Integer i = index.get(f.getName().toLowerCase(Locale.ROOT));
                    if (i == null) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (c.isNull(i)) {
                        if (!t.isPrimitive()) {
                            f.set(model, null);
                        }
                    } else if (t == int.class || t == Integer.class) {
                        f.set(model, c.getInt(i));
                    } else if (t == long.class || t == Long.class) {
                        f.set(model, c.getLong(i));
                    } else if (t == short.class || t == Short.class) {
                        f.set(model, c.getShort(i));
                    } else if (t == byte.class || t == Byte.class) {
                        f.set(model, (byte) c.getInt(i));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(model, c.getInt(i) != 0);
                    } else if (t == float.class || t == Float.class) {
                        f.set(model, c.getFloat(i));
                    } else if (t == double.class || t == Double.class) {
                        f.set(model, c.getDouble(i));
                    } else if (t == char.class || t == Character.class) {
                        String s = c.getString(i);
                        f.set(model, s.isEmpty() ? (char) 0 : s.charAt(0));
                    } else {
                        f.set(model, c.getString(i));
                    }
                }
                out.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + type.getName() + " from its table", e);
        }
        return out;
    }
}
