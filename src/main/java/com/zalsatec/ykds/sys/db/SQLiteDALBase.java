package com.zalsatec.ykds.sys.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;

import com.norvelor.live.dal.SQLiteDataTable;
import com.zalsatec.ykds.ctrl.utils.AES;
import com.zalsatec.ykds.statistics.db.LogSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the table classes. Each subclass creates and upgrades its own table (SQLiteHelper calls
 * it by the class names in SQLiteDateBaseConfig.getTables()), names the table and key in
 * getTableNameAndPK() and turns a cursor row into its model in findModel().
 */
public abstract class SQLiteDALBase implements SQLiteDataTable {

	/**
	 * Stored values are kept as this prefix followed by the AES form of the plain value.
	 */
	private static final String CRYPT_PREFIX = "CRYPT@";

	protected Context mContext;

	public SQLiteDALBase(Context context) {
		mContext = context;
	}

	/** [0] the table name, [1] the key column. */
	protected abstract String[] getTableNameAndPK();

	/** The model of the row the cursor stands on. */
	protected abstract Object findModel(Cursor cursor);

	public Context getContext() {
		return mContext;
	}

	public SQLiteDatabase getDataBase() {
		return SQLiteHelper.getInstance(mContext).getWritableDatabase();
	}

	public SQLiteDatabase getLogDataBase() {
		return LogSQLiteHelper.getInstance(mContext).getWritableDatabase();
	}

	public Cursor execSql(String sql) {
		return getDataBase().rawQuery(sql, null);
	}

	public void execSql(String sql, Object[] bindArgs) {
		if (bindArgs == null) {
			getDataBase().execSQL(sql);
		} else {
			getDataBase().execSQL(sql, bindArgs);
		}
	}

	/**
	 * Runs the query through execSql and returns one model per row, in cursor order.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List getList(String sql) {
		return cursorToList(execSql(sql));
	}

	/**
	 * One model per row of the cursor, in cursor order; the cursor is closed.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List cursorToList(Cursor cursor) {
		List list = new ArrayList();
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				list.add(findModel(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Deletes the rows of the table matching the condition, which follows "1=1" and so starts with
	 * its own connector (" AND ..."); an empty condition deletes every row.
	 */
	protected Boolean delete(String tableName, String condition) {
		String where = " 1=1 " + (condition == null ? "" : condition);
		return getDataBase().delete(tableName, where, null) >= 0;
	}

	public boolean tableIsExist(String tableName, SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[] { tableName });
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void beginTransaction() {
		getDataBase().beginTransaction();
	}

	public void setTransactionSuccessful() {
		getDataBase().setTransactionSuccessful();
	}

	public void endTransaction() {
		getDataBase().endTransaction();
	}

	public static String encrypt(String value) {
		if (TextUtils.isEmpty(value) || value.startsWith(CRYPT_PREFIX)) {
			return value;
		}
		return CRYPT_PREFIX + AES.BLEEncrypt(value);
	}

	/**
	 * Values without the prefix are already plain and come back unchanged.
	 */
	public static String decrypt(String value) {
		if (TextUtils.isEmpty(value) || !value.startsWith(CRYPT_PREFIX)) {
			return value;
		}
		return AES.BLEDecrypt(Base64.decode(value.substring(CRYPT_PREFIX.length()), Base64.DEFAULT));
	}
}
