/*
 * Holds the names of the main and log databases and reads the schema version and the table class
 * lists from app resources. getInstance keeps the context from its first call only, and getVersion
 * and getTables read through that context, so getInstance must run before either.
 */
package com.zalsatec.ykds.sys.db;

import android.content.Context;

import com.norvelor.live.R;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;

public class SQLiteDateBaseConfig {
	private static SQLiteDateBaseConfig INSTANCE;
	private static Context mContext;
	private String DATABASE_NAME = "BlueToothDataBase";
	private String LOG_DATABASE_NAME = "BlueToothLogDataBase";

	private SQLiteDateBaseConfig() {
	};

	public static synchronized SQLiteDateBaseConfig getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new SQLiteDateBaseConfig();
			mContext = context;
		}
		return INSTANCE;
	}

	public String getDataBaseName() {
		return DATABASE_NAME;
	}

	public String getLogDataBaseName() {
		return LOG_DATABASE_NAME;
	}

	public void setDataBaseName(String value) {
		this.DATABASE_NAME = value;
	}

	public void setLogDataBaseName(String value) {
		this.LOG_DATABASE_NAME = value;
	}

	public int getVersion() {
		String version = mContext.getString(R.string.app_database_version);
		// The version resource must be a plain integer string, e.g. "10" gives 10; anything else
		// throws NumberFormatException.
		return Integer.parseInt(version);
	}

	public ArrayList<String> getTables() {
		ArrayList<String> tables = new ArrayList<String>();
		String[] ctrl = mContext.getResources().getStringArray(R.array.yk_ctrl_SQLiteDALClassName);
		String[] cust = mContext.getResources().getStringArray(R.array.yk_ctrl_cust_SQLiteDALClassName);
		// The result lists the ctrl entries first and then the cust entries, each in resource
		// order.
		for (int i = 0; i < ctrl.length; i++) {
			tables.add(ctrl[i]);
			Logger.e("FUCK", ctrl[i]);
		}
		for (int i = 0; i < cust.length; i++) {
			tables.add(cust[i]);
			Logger.e("FUCK", cust[i]);
		}
		return tables;
	}
}
