/*
 * Stores program-to-column links in the program_channel table: each row holds a program id (pid),
 * a column id (cid) and its name, a time text, image and live URLs, and a status. onCreate builds
 * the table, and onUpgrade runs it again for old versions 0 to 9. Writes go through createParms,
 * and an insert writes the generated row id back into the model. Reads go through getListChannel,
 * which joins the caller's condition after " where ". The pid lookups build on it, and findModel
 * maps each row to a ProgramChannel.
 */
package com.norvelor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.Utility;
import com.norvelor.live.entities.ProgramChannel;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;

import java.util.List;

/**
 * 节目对应 栏目 数据 
 * 
 */
public class SQLiteDALProgramChannel extends SQLiteDALBase {
	/**
	 * This is the table name that every statement in this class uses.
	 */
	private String TABLE_NAME = "program_channel";

	public SQLiteDALProgramChannel(Context context) {
		super(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "\t CREATE  TABLE " + TABLE_NAME + "(";
		sql += " id INTEGER PRIMARY KEY AUTOINCREMENT"
		// 自增ID
				+ " ,pid INTEGER NOT NULL DEFAULT 0"
				// 节目ID
				+ " ,cid INTEGER NOT NULL DEFAULT 0"
				// 栏目ID
				+ " ,cname VARCHAR(45) NULL DEFAULT NULL"
				// 栏目名称
				+ ",time text DEFAULT '' "
				// 时间
				+ ",img_url text NULL DEFAULT '' " + ",live_url text NULL DEFAULT '' " + ",status INTEGER NOT NULL DEFAULT 0) ";
		db.execSQL(sql);				
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Old versions 0 through 9 run onCreate again; any higher oldVersion changes nothing.
		switch (oldVersion) {
		case 0: 
		case 1:
		case 2:
		case 3: 
		case 4: 
		case 5:
		case 6: 
		case 7:
		case 8:
		case 9:
			onCreate(db);
			break;
		}
	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { TABLE_NAME, "id" };
	}

	@Override
	protected Object findModel(Cursor cursor) {
		ProgramChannel model = null;
		if (!Utility.isEmpty(cursor)) {
			model = new ProgramChannel();
			model.setId(cursor.getInt(cursor.getColumnIndex("id")));
			model.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
			model.setCid(cursor.getInt(cursor.getColumnIndex("cid")));
			model.setCname(cursor.getString(cursor.getColumnIndex("cname")));
			model.setTime(cursor.getString(cursor.getColumnIndex("time")));
			model.setImgUrl(cursor.getString(cursor.getColumnIndex("img_url")));
			model.setLiveUrl(cursor.getString(cursor.getColumnIndex("live_url")));
			model.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		}
		return model;
	}

	public ContentValues createParms(ProgramChannel model) {
		ContentValues values = new ContentValues();
		// The id is put only when it is positive, so a model with an id of zero or less gets a new
		// AUTOINCREMENT id from the database.
		if (model.getId() > 0) {
			values.put("id", model.getId());
		}
		values.put("pid", model.getPid());
		values.put("cid", model.getCid());
		values.put("cname", model.getCname());
		values.put("time", model.getTime());
		values.put("img_url",model.getImgUrl());
		values.put("live_url",model.getLiveUrl());
		values.put("status",model.getStatus());
		return values;
	}

	/**
	 * 添加，并把新ID写回 model
	 */
	public boolean insertProgramChannel(ProgramChannel model) {
		ContentValues values = createParms(model);

		// The returned row id, or -1 on failure, is cast to int and stored in the model before the
		// success check, so a failed insert leaves the model's id at -1.
		long id = getDataBase().insert(getTableNameAndPK()[0], null, values);
		model.setId((int) id);
		return id > 0;
	}

	/**
	 * 依据where条件删除
	 */
	public boolean deleteProgramChannel(String where) {
		return delete(getTableNameAndPK()[0], where);
	}

	/**
	 * 依据where条件更新
	 */
	public boolean updateProgramChannel(String where, ProgramChannel model) {
		ContentValues values = createParms(model);
		// The update uses all columns from createParms, including id when it is positive, and is
		// true when at least one row changed.
		if (getDataBase().update(getTableNameAndPK()[0], values, where, null) > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean updateProgramChannel(String where, ContentValues values) {
		// Only the columns present in values are written.
		if (getDataBase().update(TABLE_NAME, values, where, null) > 0)
			return true;
		else
			return false;
	}

	/**
	 * 删除节目 栏目对应
	 */
	public boolean deleteProgramChannel(ProgramChannel model) {
		if (!Utility.isEmpty(model)) {
			// The clause begins with " and ", so what it matches depends on how the inherited
			// delete joins where text into its statement. A model that Utility.isEmpty reports as
			// empty returns false without touching the table.
			return deleteProgramChannel(" and id = " + model.getId());
		}
		return false;
	}

	public List<ProgramChannel> getListChannelByPID(int pid) {
		// For pid 12, getListChannel runs " select * from program_channel where  pid=12".
		return getListChannel(" pid=" + pid );
	}

	public List<ProgramChannel> getListChannel(String where) {
		String sql = " select * from " + TABLE_NAME;
		if (!Utility.isEmpty(where)) {
			// The caller's condition is joined with " where ", so it must not contain the keyword
			// itself; an empty condition selects every row.
			sql += " where " + where;
		}
		return getList(sql);
	}

	/**
	 * 依据节目ID，返回 对应 栏目
	 */
	public ProgramChannel getProgramChannel(int pid) {
		// Rows are ordered by time descending and the first is returned. Because time is a text
		// column, the order is by string comparison.
		List<ProgramChannel> list = getListChannel(" pid=" + pid + " order by time desc ;");
		if (!Utility.isEmpty(list)) {
			return list.get(0);
		} else {
			return null;
		}
	}
}
