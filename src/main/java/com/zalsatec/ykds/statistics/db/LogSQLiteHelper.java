package com.zalsatec.ykds.statistics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvelor.live.dal.SQLiteDataTable;
import com.zalsatec.ykds.sys.db.SQLiteDateBaseConfig;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Reflection;

public class LogSQLiteHelper extends SQLiteOpenHelper {

	private static LogSQLiteHelper INSTANCE;

	private Context mContext;

	private static SQLiteDateBaseConfig SQLITE_DATEBASE_CONFIG;

	private static String className = "com.zalsatec.ykds.statistics.db.SQLiteDALActionLog";

	/**
	 * Keeps the first context it is given for the helper's whole life.
	 */
	private LogSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		mContext = context;
	}

	public static LogSQLiteHelper getInstance(Context c) {
		if (INSTANCE == null) {
			// The database name and version are read only once, here, so changing them in the
			// config later does not affect an existing helper.
			SQLITE_DATEBASE_CONFIG = SQLiteDateBaseConfig.getInstance(c);
			INSTANCE = new LogSQLiteHelper(c, SQLITE_DATEBASE_CONFIG.getLogDataBaseName(), null,
					SQLITE_DATEBASE_CONFIG.getVersion());
		}
		return INSTANCE;
	}

	private Reflection mReflection;

	@Override
	public void onCreate(SQLiteDatabase db) {
		mReflection = new Reflection();
		try {
			// The table class is looked up by name at runtime, so renaming or moving
			// SQLiteDALActionLog breaks this line. Any exception is logged and rethrown, so
			// creation is rolled back and not recorded as done.
			SQLiteDataTable sqliteDataTable = (SQLiteDataTable) mReflection.newInstance(className, new Object[] { mContext }, new Class[] { Context.class });
			sqliteDataTable.onCreate(db);
			Logger.e("xyl", "error：xxx");
		} catch (Exception e) {
			Logger.e("xyl", "error：" + e.getMessage());
			throw new RuntimeException(e);
		}
		
		Logger.i("xyl","log的oncreate开始执行！");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.e("xyl", "开始更新数据库，老版本为：" + oldVersion + "新版本为：" + newVersion);

		try {
			mReflection = new Reflection();
			// Same lookup as in onCreate; on failure the stack trace is printed and the exception
			// is rethrown, so the new version is not stored.
			SQLiteDataTable sqliteDataTable = (SQLiteDataTable) mReflection.newInstance(className, new Object[] { mContext }, new Class[] { Context.class });
			sqliteDataTable.onUpgrade(db, oldVersion, newVersion);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

}
