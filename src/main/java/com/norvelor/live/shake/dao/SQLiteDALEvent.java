/*
 * Stores shake events in the live_event table through the base data-access class. Each Event field
 * maps to one column: findModel reads a row back into an Event, and the insert and update methods
 * build ContentValues for the same columns. Every write uses the first element of
 * getTableNameAndPK as its table name. Callers pass raw SQL fragments: getEvent appends its
 * argument to the SELECT, and the where-taking updates pass it to SQLiteDatabase.update.
 */
package com.norvelor.live.shake.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.Utility;
import com.norvelor.live.shake.model.Event;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.zalsatec.ykds.sys.utils.DateTools;

import java.util.List;

public class SQLiteDALEvent extends SQLiteDALBase {

	private String table_name = "live_event";

	public SQLiteDALEvent(Context context) {
		super(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// The schema gives id no key or unique constraint, and BusinessEvent looks a row up by id
		// before it inserts.
		sb.append("CREATE  TABLE " + table_name + "(");
		sb.append("id INTEGER NOT NULL ,");
		sb.append("name TEXT NOT NULL,");
		sb.append("url TEXT NOT NULL,");
		sb.append("count INTEGER NOT NULL DEFAULT 0 ,");
		sb.append("status INTEGER NOT NULL DEFAULT 0 ,");
		sb.append("update_time TEXT  DEFAULT '' )");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Old versions 1 through 8 fall through to a single onCreate call that runs the CREATE
		// TABLE, and any other old version leaves the schema as it is.
		switch (oldVersion) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			this.onCreate(db);
			break;
		default:
			break;
		}
	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { table_name, "id" };
	}

	@Override
	protected Object findModel(Cursor cursor) {
		// Stays null when Utility.isEmpty reports the cursor as empty.
		Event model = null;
		if (!Utility.isEmpty(cursor)) {
			model = new Event();
			model.setId(cursor.getInt(cursor.getColumnIndex("id")));
			model.setName(cursor.getString(cursor.getColumnIndex("name")));
			model.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			model.setCount(cursor.getInt(cursor.getColumnIndex("count")));
			model.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
			model.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		}
		return model;
	}

	public ContentValues createParms(Event model) {
		ContentValues content = new ContentValues();
		content.put("id", model.getId());
		content.put("name", model.getName());
		content.put("url", model.getUrl());
		content.put("count", model.getCount());
		content.put("status", model.getStatus());
		// update_time always gets the current time, not the model's own value.
		content.put("update_time", DateTools.getFormatCurrentTimeString());
		return content;
	}

	public Event insertEvent(Event model, String where) {
		ContentValues content = createParms(model);
		String pk = this.getTableNameAndPK()[0];
		// Element 0 is the table name. insert returns the new row id, or -1 on failure, so only a
		// positive id counts as success.
		long key = this.getDataBase().insert(pk, null, content);
		return key > 0 ? model : null;
	}

	public boolean insertEvent(Event model) {
		ContentValues content = createParms(model);
		String pk = this.getTableNameAndPK()[0];
		long key = this.getDataBase().insert(pk, null, content);
		return key > 0 ? true : false;
	}

	public boolean deleteEvent(String where) {
		String pk = this.getTableNameAndPK()[0];
		return this.delete(pk, where);
	}

	public boolean updateEvent(String where, Event model) {
		ContentValues content = createParms(model);
		String pk = this.getTableNameAndPK()[0];
		// Writes every column, including a fresh time, to all rows that the raw where string
		// matches.
		int key = this.getDataBase().update(pk, content, where, null);
		return key > 0 ? true : false;
	}
	
  public boolean updateEvent(String where){
    ContentValues content = new ContentValues();
    // Only status is written. With an empty or null where, Android updates every row, and
    // BusinessEvent uses this to deactivate all events.
    content.put("status", 0);
    String pk = this.getTableNameAndPK()[0];
    int key = this.getDataBase().update(pk, content, where, null);
    return key > 0 ? true : false;
 }

	public boolean updateEvent(Event old) {
		ContentValues content = new ContentValues();
		content.put("name", old.getName());
		content.put("url", old.getUrl());
		content.put("count", old.getCount());
		content.put("status", old.getStatus());
		// Unlike createParms, this keeps the time stored in the model, so the caller decides when
		// it changes.
		content.put("update_time",old.getUpdateTime());
		// Matches the row by id alone.
		String where = " id=" + old.getId();
		String pk = this.getTableNameAndPK()[0];
		int key = this.getDataBase().update(pk, content, where, null);
		return key > 0 ? true : false;
	}

	public List<Event> getEvent(String where) {
		// 拼接查询语句，where 为空时查询全表
		StringBuilder sbSelectSQL = new StringBuilder();
		sbSelectSQL.append("SELECT * FROM ").append(table_name);
		String str;
		if (!Utility.isEmpty(where)) {
			// where is appended directly after the table name, so it must begin with a space, as
			// in " where id = 5".
			sbSelectSQL.append(where);
			str = sbSelectSQL.toString();
		} else {
			str = sbSelectSQL.toString();
		}
		return (List<Event>) this.getList(str);
	}
}
