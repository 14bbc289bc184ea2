package com.zalsatec.ykds.sys.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvelor.live.dal.SQLiteDataTable;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Reflection;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's main database. Its tables are those of the table classes that
 * SQLiteDateBaseConfig.getTables() names; each class is built with a Context.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

	private static SQLiteHelper INSTANCE;

	private Context mContext;

	private SQLiteHelper(Context context, String name, int version) {
		super(context, name, null, version);
		mContext = context;
	}

	public static synchronized SQLiteHelper getInstance(Context context) {
		if (INSTANCE == null) {
			Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			SQLiteDateBaseConfig config = SQLiteDateBaseConfig.getInstance(app);
			INSTANCE = new SQLiteHelper(app, config.getDataBaseName(), config.getVersion());
		}
		return INSTANCE;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (SQLiteDataTable table : getTables()) {
			table.onCreate(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (SQLiteDataTable table : getTables()) {
			table.onUpgrade(db, oldVersion, newVersion);
		}
	}

	private ArrayList<SQLiteDataTable> getTables() {
		ArrayList<SQLiteDataTable> tables = new ArrayList<SQLiteDataTable>();
		List<String> names = SQLiteDateBaseConfig.getInstance(mContext).getTables();
		Reflection reflection = new Reflection();
		for (String name : names) {
			try {
				tables.add((SQLiteDataTable) reflection.newInstance(name.trim(), new Object[] { mContext },
						new Class[] { Context.class }));
			} catch (Exception e) {
				Logger.e("SQLiteHelper", "no table class " + name + ": " + e);
			}
		}
		return tables;
	}
}
