/*
 * Keeps action-log records in the live_actionlog table of the database returned by getLogDataBase,
 * storing ActionLog's code, version, module, time, status and data fields as columns. The
 * constructor, onCreate, and onUpgrade from versions 1 to 9 all call createActionLog. That method
 * builds the table only when tableIsExist reports it missing, and it swallows any error. The
 * query, update and delete methods take SQL fragments from the caller and splice them in
 * unchanged.
 */
package com.norvelor.live.dal;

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
	
	private String TABLE_NAME = "live_actionlog";

	public SQLiteDALActionLog(Context context) {
		super(context);
		createActionLog(getLogDataBase());
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		createActionLog(getLogDataBase());
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
			int newVersion) {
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
			createActionLog(getLogDataBase());
			break;
		}
	}
	
	private void createActionLog(SQLiteDatabase db) {
		// Checking first lets the same call run from the constructor, onCreate and onUpgrade
		// without failing on an existing table.
		boolean flag = tableIsExist(TABLE_NAME, db);
		if (flag != true) {
			try {
				String createCmd = "CREATE  TABLE " + TABLE_NAME + "(";
				createCmd += "code text ";
				createCmd += ",version text ";
				createCmd += ",module text ";
				createCmd += ",time text ";
				createCmd += ",status Integer ";
				createCmd += ",data text";
				createCmd += "); ";
				db.execSQL(createCmd);
				Logger.i("xyl", "创建按数据库表成功！");
			} catch (Exception ex) {

			}
		}
	}

	@Override
	protected String[] getTableNameAndPK() {
		// Index 0 is the table name used by the insert, update and delete calls below; "time" is
		// the column reported as the key.
		return new String[] { TABLE_NAME, "time" };
	}

	@Override
	protected Object findModel(Cursor cursor) {
		ActionLog la = null;
		// Reads only the row at the cursor's current position and returns null when
		// Utility.isEmpty reports the cursor empty.
		if (!Utility.isEmpty(cursor)) {
			la = new ActionLog();			
			la.setCode(cursor.getString(cursor
					.getColumnIndex("code")));
			la.setVersion(cursor.getString(cursor
					.getColumnIndex("version")));
			la.setModule(cursor.getString(cursor
					.getColumnIndex("module")));
			la.setTime(cursor.getString(cursor
					.getColumnIndex("time")));
			la.setData(cursor.getString(cursor
					.getColumnIndex("data")));
			la.setStatus(cursor.getInt(cursor
					.getColumnIndex("status")));			
		}
		return la;
	}

	public ContentValues createParms(final ActionLog model) {

		ContentValues cv = new ContentValues();

		cv.put("code", model.getCode());
		cv.put("version", model.getVersion());
		cv.put("module", model.getModule());
		cv.put("time", model.getTime());
		cv.put("data", model.getData());
		cv.put("status", model.getStatus());

		return cv;
	}

	public ActionLog insertActionLog(final ActionLog model, final String _Pk) {
		ContentValues cv = createParms(model);
		SQLiteDatabase db = getLogDataBase();
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a positive id
		// counts as success and the same model instance is returned.
		Long flag = db.insert(getTableNameAndPK()[0], null, cv);
		if (flag > 0)
			return model;
		return null;

	}

	public boolean insertActionLog(final ActionLog model) {
		ContentValues cv = createParms(model);
		SQLiteDatabase db = getLogDataBase();
		Long flag = db.insert(getTableNameAndPK()[0], null, cv);
		return flag > 0;
	}

	public boolean deleteActionLog(final String _Pk) {
		return delAction(_Pk);
	}
	
	private boolean delAction(final String _Pk){
		SQLiteDatabase db = getLogDataBase();
		// The condition is " 1=1 " followed by _Pk, so _Pk must start with a connective such as "
		// AND status=1"; an empty _Pk deletes every row. Any count of zero or more, including no
		// rows removed, returns true.
		int flag = db
				.delete(getTableNameAndPK()[0], " 1=1 " + _Pk, null);
		return flag >= 0;
	}

	public boolean updateActionLog(final String _Pk, final ActionLog model) {
		ContentValues cv = createParms(model);
		SQLiteDatabase db = getLogDataBase();
		// _Pk is the whole WHERE condition without the keyword; success means at least one row
		// changed.
		int flag = db.update(getTableNameAndPK()[0], cv, _Pk, null);
		return flag > 0;
	}
	
	public boolean updateAction(final String _Pk, final ContentValues cv) {
		SQLiteDatabase db = getLogDataBase();
		int flag = db.update(TABLE_NAME, cv, _Pk, null);
		return flag > 0;
	}
	
	public boolean updateAction(final String _Pk) {
		SQLiteDatabase db = getLogDataBase();
		int flag = db.update(TABLE_NAME, null, _Pk, null);
		return flag > 0;
	}

	public List<ActionLog> getListAction(final String _Pk) {
		// _Pk is appended straight after the table name, so it must carry its own leading space
		// and "where", e.g. " where status=0".
		String _SqlText = "SELECT * FROM  " + TABLE_NAME;
		if (!Utility.isEmpty(_Pk)) {
			_SqlText += _Pk;
		}
		return getList(_SqlText);
	}

	@Override
	public Cursor execSql(String sql) {
		// Runs the raw query on the log database; the caller owns and must close the returned
		// cursor.
		SQLiteDatabase db = getLogDataBase();
		return db.rawQuery(sql, null);
	}

}
