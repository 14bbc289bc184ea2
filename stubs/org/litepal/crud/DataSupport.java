package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.util.Arrays;
import java.util.List;

/**
 * Replacement for LitePal's model base class: a small reflective ORM over SQLite (see Table for
 * the mapping). Conditions are LitePal-style: the first string is the WHERE clause with '?'
 * placeholders, the rest are its values, bound as parameters.
 */
public class DataSupport {
    /** Row id once the model is stored or was read from its table; 0 before. */
    transient long baseObjId;

    /** Inserts the model (and sets its id), or rewrites all its columns if it is already stored. */
    public boolean save() {
        try {
            Table t = Table.of(getClass());
            SQLiteDatabase db = LitePal.getDatabase();
            ContentValues cv = t.values(this, false);
            if (baseObjId > 0 && db.update(t.quotedName, cv, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insert(t.quotedName, null, cv);
            if (id == -1) {
                return false;
            }
            t.setId(this, id);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Writes this model's non-default fields (not 0, false or null) into row id; returns the rows changed. */
    public int update(long id) {
        Table t = Table.of(getClass());
        ContentValues cv = t.values(this, true);
        if (cv.size() == 0) {
            return 0;
        }
        return LitePal.getDatabase().update(t.quotedName, cv, "id = ?", new String[]{String.valueOf(id)});
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery(null).order(column);
    }

    public static int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(LitePal.getDatabase(), Table.of(modelClass).quotedName);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new ClusterQuery(null).findFirst(modelClass);
    }

    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, null, "id DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null);
    }

    public static int delete(Class<?> modelClass, long id) {
        return LitePal.getDatabase().delete(Table.of(modelClass).quotedName, "id = ?", new String[]{String.valueOf(id)});
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePal.getDatabase().delete(Table.of(modelClass).quotedName, clause(conditions), args(conditions));
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return LitePal.getDatabase().update(Table.of(modelClass).quotedName, values, "id = ?", new String[]{String.valueOf(id)});
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return LitePal.getDatabase().update(Table.of(modelClass).quotedName, values, clause(conditions), args(conditions));
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        Table t = Table.of(modelClass);
        Cursor c = LitePal.getDatabase().query(t.quotedName, null, clause(conditions), args(conditions), null, null,
                orderBy == null ? "id" : orderBy, limit);
        try {
            return t.read(c, modelClass);
        } finally {
            c.close();
        }
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
