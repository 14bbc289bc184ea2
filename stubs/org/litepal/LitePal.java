package org.litepal;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Replacement for LitePal's entry point: opens the app's ORM database (tables are made by
 * org.litepal.crud.DataSupport from the model classes on first use). No litepal.xml names a
 * database, so a fixed name is used.
 */
public class LitePal {
    static final String DB_NAME = "litepal.db";
    private static SQLiteOpenHelper helper;

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(LitePalApplication.sContext, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
