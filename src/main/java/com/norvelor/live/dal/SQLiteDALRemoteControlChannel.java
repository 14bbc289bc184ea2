/*
 * Stores rows that pair a device id string with a channel id in the SQLite table
 * live_channel_control, and converts them to and from RemoteControlChannel objects. onCreate
 * builds the table, getTableNameAndPK supplies the table name and key for the base class, and
 * findModel turns a cursor row into a model. Every insert and the model-based update go through
 * createParms, which writes only device_id and channel_id, so the id column stays under SQLite's
 * AUTOINCREMENT control. Where-clauses are passed in as raw SQL text with no bind arguments.
 */
package com.norvelor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.Utility;
import com.norvelor.live.entities.RemoteControlChannel;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

/**
 * 频道数据操作层
 * 
 */
public class SQLiteDALRemoteControlChannel extends SQLiteDALBase {
	/**
	 * The identifier is spelled with a full-width underscore character, so any code that refers to
	 * it must use that same character.
	 */
	public final String TABLE＿CONTROL = "live_channel_control";

	public SQLiteDALRemoteControlChannel(Context context) {
		super(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column names created here must match the names read in findModel and written in
		// createParms, because both sides look columns up by name.
		String sql = "";
		sql += "\t CREATE  TABLE live_channel_control( ";
		sql += "\t [id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL";
		sql += "\t ,[device_id] varchar(32) NOT NULL";
		sql += "\t ,[channel_id] INTEGER NOT NULL";
		sql += "\t )";
		db.execSQL(sql);
		initDefaultData(db);
	}
	
	private void initDefaultData(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Only logs the old and new version numbers; the table and its rows are left as they were.
		Logger.e("db"," SQLiteDALChannelDate->onUpgrade remotecontrolChannel old:"+oldVersion+" new:"+newVersion);
	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { TABLE＿CONTROL, "id" };
	}

	@Override
	protected Object findModel(Cursor cursor) {
		// When Utility.isEmpty reports the cursor as empty, no model is built and null is
		// returned.
		if (Utility.isEmpty(cursor))
			return null;
		RemoteControlChannel model = new RemoteControlChannel();
		// Columns are looked up by name, so their position in the table does not matter.
		model.setId(cursor.getInt(cursor.getColumnIndex("id")));
		model.setDeviceID(cursor.getString(cursor.getColumnIndex("device_id")));
		model.setChannelId(cursor.getInt(cursor.getColumnIndex("channel_id")));
		return model;
	}

	public ContentValues createParms(RemoteControlChannel m) {
		// The id is left out so that an insert gets a key assigned by SQLite and an update never
		// rewrites the key.
		ContentValues values = new ContentValues();
		values.put("device_id", m.getDeviceID());
		values.put("channel_id", m.getChannelId());
		return values;
	}

	public RemoteControlChannel insertRemoteControlChannel(RemoteControlChannel m, String where) {
		ContentValues values = createParms(m);
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, so the returned model
		// then carries id -1.
		long k = getDataBase().insert(getTableNameAndPK()[0], null, values);
		m.setId((int) k);
		return m;
	}

	public boolean insertRemoteControlChannel(RemoteControlChannel m) {
		ContentValues values = createParms(m);
		// Same insert as the overload above; the row id is also written back into the caller's
		// object.
		long k = getDataBase().insert(getTableNameAndPK()[0], null, values);
		m.setId((int) k);
		// Success means a positive row id; a failed insert yields -1 and returns false.
		return k > 0;
	}

	public boolean deleteRemoteControlChannel(String where) {
		// The where text goes unchanged to the base class delete helper.
		return delete(getTableNameAndPK()[0], where);
	}

	public boolean updateRemoteControlChannel(String where, RemoteControlChannel m) {
		ContentValues values = createParms(m);
		// Bind arguments are null, so where must be a complete SQL condition; the result is true
		// when at least one row changed.
		if (getDataBase().update(getTableNameAndPK()[0], values, where, null) > 0)
			return true;
		return false;
	}

	/**
	 * 更新频道控制表
	 * 
	 * @param where
	 * @param values
	 * @return 更新状态
	 */
	public boolean updateRemoteControlChannel(String where, ContentValues values) {
		// Writes the caller's ContentValues as given, so any column, including id, can be changed
		// here.
		int status = getDataBase().update(TABLE＿CONTROL, values, where, null);
		return status > 0;
	}

	public List<RemoteControlChannel> getListRemoteControlChannel(String where) {
		// "WHERE 1=1" lets the caller's text be appended directly, so it must begin with a
		// connector: where " AND channel_id=5" gives "SELECT * FROM live_channel_control WHERE 1=1
		// AND channel_id=5". An empty where selects every row.
		String sql = "SELECT * FROM " + getTableNameAndPK()[0] + " WHERE 1=1 ";
		if (!Utility.isEmpty(where))
			sql += where;
		return getList(sql);
	}
}
