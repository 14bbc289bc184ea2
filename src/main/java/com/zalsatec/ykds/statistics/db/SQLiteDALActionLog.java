/*
 * Stores action-log records in the live_actionlog table of the log database and converts between
 * rows and ActionLog objects. createActionLog builds the table, and both onCreate and onUpgrade
 * reach it. Writes turn an ActionLog into column values through createParms. Reads build a SELECT
 * in getListAction and pass it to the inherited getList, and findModel maps one cursor row back to
 * an ActionLog. Every statement runs on the database returned by getLogDataBase.
 */
package com.zalsatec.ykds.statistics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.Utility;
import com.zalsatec.ykds.statistics.model.ActionLog;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

public class SQLiteDALActionLog extends SQLiteDALBase {

	public SQLiteDALActionLog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createActionLog(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Stored versions 1 to 9 fall through to the same table creation. Version 10 has no step,
		// and any other value, such as 11, matches no case and changes nothing.
		switch (oldVersion) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			createActionLog(db);
			break;
		case 10:
			break;
		}
	}

	/**
	 * 创建该表
	 * 
	 * @param db
	 */
	private void createActionLog(SQLiteDatabase db) {
		// There is no IF NOT EXISTS, so running this where live_actionlog already exists makes
		// execSQL throw. No column is declared as a key.
		String sqlStr = "CREATE  TABLE " + TABLE_NAME + "(";
		sqlStr += "code text ," + "version text ," + "module text ,"
				+ "time text ," + "status Integer ," + "data text); ";
		db.execSQL(sqlStr);
		
		Logger.i("xyl", "创建按数据库表成功！");
		
	}

	// 表名
	private String TABLE_NAME = "live_actionlog";

	@Override
	protected String[] getTableNameAndPK() {
		// Index 0 is the table name that the insert, delete and update methods use; index 1 names
		// the time column as the key.
		return new String[] { TABLE_NAME, LOG_TIME };
	}

	// 字段
	private static String LOG_CODE = "code";
	private static String LOG_VERSION = "version";
	private static String LOG_MODULE = "module";
	private static String LOG_TIME = "time";
	private static String LOG_DATA = "data";
	private static String LOG_STATUS = "status";

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object findModel(Cursor cursor) {
		ActionLog model = null;
		// When Utility.isEmpty reports the cursor as empty, null is returned. Otherwise the cursor
		// must already sit on a row, or the getString calls throw.
		if (!Utility.isEmpty(cursor)) {
			model = new ActionLog();
			model.setCode(cursor.getString(cursor.getColumnIndex(LOG_CODE)));
			model.setVersion(cursor.getString(cursor
					.getColumnIndex(LOG_VERSION)));
			model.setModule(cursor.getString(cursor.getColumnIndex(LOG_MODULE)));
			model.setTime(cursor.getString(cursor.getColumnIndex(LOG_TIME)));
			model.setData(cursor.getString(cursor.getColumnIndex(LOG_DATA)));
			model.setStatus(cursor.getInt(cursor.getColumnIndex(LOG_STATUS)));
		}
		return model;
	}

	public ContentValues createParms(ActionLog entity) {
		ContentValues values = new ContentValues();
		values.put(LOG_CODE, entity.getCode());
		values.put(LOG_VERSION, entity.getVersion());
		values.put(LOG_MODULE, entity.getModule());
		values.put(LOG_TIME, entity.getTime());
		values.put(LOG_DATA, entity.getData());
		values.put(LOG_STATUS, entity.getStatus());
		return values;
	}

	public ActionLog insertActionLog(ActionLog entity, String whereClause) {
		ContentValues values = createParms(entity);
		// insert returns the new row id, or -1 on failure, and row ids start at 1, so id > 0
		// separates success from failure.
		long id = getLogDataBase().insert(getTableNameAndPK()[0], null, values);
		if (id > 0) {
			return entity;
		} else {
			return null;
		}
	}

	public boolean insertActionLog(ActionLog entity) {
		ContentValues values = createParms(entity);
		long id = getLogDataBase().insert(getTableNameAndPK()[0], null, values);
		if (id > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean deleteActionLog(String where) {
		// The where text is appended right after 1=1, so it must bring its own connector. For
		// example, " and status=1" gives " 1=1  and status=1", and an empty string deletes every
		// row.
		int row = getLogDataBase().delete(getTableNameAndPK()[0], " 1=1 "
				+ where, null);
		// delete returns a count that is never negative, so this is true even when no row matched.
		return row >= 0;
	}

	public boolean updateActionLog(String where, ActionLog entity) {
		ContentValues values = createParms(entity);
		int row = getLogDataBase().update(getTableNameAndPK()[0], values,
				where, null);
		// True only if at least one row matched. Every column of those rows, time included, is
		// overwritten from entity.
		return row > 0;
	}

	public boolean updateAction(String where, ContentValues values) {
		int rows = 0;
		rows = getLogDataBase().update(TABLE_NAME, values, where, null);
		return rows > 0;
	}

	public boolean updateAction(String where) {
		int rows = 0;
		rows = getLogDataBase().update(TABLE_NAME, null, where, null);
		return rows > 0;
	}

	public List<ActionLog> getListAction(String where) {
		String sql = "SELECT * FROM  " + TABLE_NAME;
		// where is appended straight after the table name, so it needs its own leading space and
		// WHERE, e.g. " WHERE status=0". A null or empty where lists the whole table.
		if (!Utility.isEmpty(where)) {
			sql += where;
		}
		return getList(sql);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Cursor execSql(String sql) {
		// Runs sql as a raw query with no bound arguments; the caller owns the returned cursor and
		// must close it.
		return getLogDataBase().rawQuery(sql, null);
	}

}
