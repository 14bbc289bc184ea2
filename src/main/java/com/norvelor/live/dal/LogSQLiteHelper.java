/*
 * Provides one lazily created SQLiteOpenHelper for the log database, with its name and version
 * read from SQLiteDateBaseConfig. Table creation and upgrades are handed to a SQLiteDataTable that
 * is loaded by reflection from the app's package name plus a fixed suffix and built with the
 * Context. Exceptions from that step are caught and logged, so the helper callbacks return
 * normally.
 */
package com.norvelor.live.dal;

import com.zalsatec.ykds.sys.db.SQLiteDateBaseConfig;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvelor.live.utils.Log;
import com.zalsatec.ykds.sys.utils.Reflection;

/**
 * 日志记录表
 */
public class LogSQLiteHelper extends SQLiteOpenHelper {
    private static LogSQLiteHelper INSTANCE = null;
    private static SQLiteDateBaseConfig SQLITE_DATEBASE_CONFIG = null;
    private Context mContext;
    private Reflection mReflection;
    private static String className = ".dal.SQLiteDALActionLog";

    private LogSQLiteHelper(Context pContext, String pName, SQLiteDatabase.CursorFactory pFactory, int pVersion) {
        super(pContext, pName, pFactory, pVersion);
        mContext = pContext;
    }

    /**
     * Only the first call's context is kept, and later calls ignore their argument.
     */
    public static LogSQLiteHelper getInstance(Context pContext) {
        if (INSTANCE == null) {
            SQLITE_DATEBASE_CONFIG = SQLiteDateBaseConfig.getInstance(pContext);
            // The config is read once, on the first call.
            INSTANCE = new LogSQLiteHelper(pContext, SQLITE_DATEBASE_CONFIG.getLogDataBaseName(), null,
                    SQLITE_DATEBASE_CONFIG.getVersion());
        }
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase pDataBase) {
        mReflection = new Reflection();
        try {
            // With package "a.b", the class loaded is "a.b.dal.SQLiteDALActionLog". It needs a
            // Context constructor and must be a SQLiteDataTable, or the exception is caught below.
            SQLiteDataTable mDALActionLog = (SQLiteDataTable) mReflection.newInstance(mContext.getPackageName()
                    + className, new Object[]{mContext}, new Class[]{Context.class});
            mDALActionLog.onCreate(pDataBase);
            Log.e("xyl", "error：xxx");
        } catch (Exception e) {
            Log.e("xyl", "error：" + e.getMessage());
        }
        Log.i("xyl", "log的oncreate开始执行！");
    }

    @Override
    public void onUpgrade(SQLiteDatabase pDataBase, int paramVersonOld, int paramVersionNew) {
        Log.e("xyl", "开始更新数据库，老版本为：" + paramVersonOld + "新版本为：" + paramVersionNew);
        try {
            mReflection = new Reflection();
            SQLiteDataTable mDALActionLog = (SQLiteDataTable) mReflection.newInstance(mContext.getPackageName()
                    + className, new Object[]{mContext}, new Class[]{Context.class});
            // Passes the old and new versions through unchanged.
            mDALActionLog.onUpgrade(pDataBase, paramVersonOld, paramVersionNew);
        } catch (Exception e) {
            // A failed upgrade is only printed, and the helper still records the new version.
            e.printStackTrace();
        }
    }
}
