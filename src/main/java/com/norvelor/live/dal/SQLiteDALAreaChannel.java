/*
 * Stores AreaChannel rows in the live_area_channel table of the database returned by getDataBase.
 * Each row holds an autoincrement id, area and channel ids, a custom-channel flag, a label, a
 * provider, the channel number (the model's control value) and two sort keys. onCreate builds the
 * table. An upgrade from versions 4 to 9 empties the table and adds program_sort. getMaxControl
 * and getMaxSort build a condition for getAreaChannel that returns the single highest channel
 * number or channel sort for an area and provider, falling back to 0. The update methods take a
 * WHERE clause from the caller, and the ContentValues builders produce either whole-row or
 * single-column changes.
 */
package com.norvelor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.Utility;
import com.norvelor.live.entities.AreaChannel;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

public class SQLiteDALAreaChannel extends SQLiteDALBase {

	private final String TABLE_NAME = "live_area_channel";

	public SQLiteDALAreaChannel(Context context) {
		super(context);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		String createCmd = "";
		
		createCmd = "\t CREATE "; createCmd += " TABLE ";
		createCmd += TABLE_NAME; createCmd += "(";
		// The id is assigned by SQLite when createParms leaves it out.
		createCmd += "id INTEGER PRIMARY KEY AUTOINCREMENT ";
		createCmd += ",area_id INTEGER NOT NULL DEFAULT 0 ";
		// A new row with no flag given gets -1 here, unlike the other integer columns, which
		// default to 0.
		createCmd += ",is_custom_channel INTEGER NOT NULL DEFAULT -1 ";
		createCmd += ",label VARCHAR(45) NULL DEFAULT NULL";
		createCmd += ",channel_num INTEGER NOT NULL DEFAULT 0";
		createCmd += ",provider VARCHAR(45) NULL DEFAULT NULL";
		createCmd += ",channel_sort INTEGER NULL DEFAULT 0 ";
		createCmd += ",program_sort INTEGER NULL DEFAULT 0 ";
		createCmd += ",channel_id INTEGER NOT NULL DEFAULT 0) ";
		sqLiteDatabase.execSQL(createCmd);
		initDefaultData(sqLiteDatabase);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
			int newVersion) {
		String updateCmd = "";
		// Only old versions 4 to 9 are migrated; any other old version leaves the table untouched.
		switch (oldVersion) {
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				// Existing rows are cleared before program_sort is added, so an upgraded table
				// starts empty.
				sqLiteDatabase.execSQL(" delete  from " + TABLE_NAME +" ; ");
				
				updateCmd = "alter ";
				updateCmd += " TABLE ";
				updateCmd += TABLE_NAME; updateCmd += " ADD COLUMN ";
				updateCmd += "program_sort";updateCmd += " INTEGER NULL ";
				updateCmd += " DEFAULT 0 "; 
				sqLiteDatabase.execSQL(updateCmd);
				
				break;
		}
	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { TABLE_NAME, "id" };
	}

	@Override
	protected Object findModel(Cursor cursor) {
		AreaChannel ac = null;
		if (!Utility.isEmpty(cursor)) {
			ac = new AreaChannel();
			ac.setId(cursor.getInt(cursor
					.getColumnIndex("id")));
			ac.setAreaId(cursor.getInt(cursor
					.getColumnIndex("area_id")));
			// The channel_num column is held in the model's control property.
			ac.setControl(cursor.getInt(cursor
					.getColumnIndex("channel_num")));
			ac.setChannelId(cursor.getInt(cursor
					.getColumnIndex("channel_id")));
			ac.setIsCustomChannel(cursor.getInt(cursor
					.getColumnIndex("is_custom_channel")));
			ac.setLabel(cursor.getString(cursor
					.getColumnIndex("label")));
			ac.setProvider(cursor.getString(cursor
					.getColumnIndex("provider")));
			ac.setChannel_sort(cursor.getInt(cursor
					.getColumnIndex("channel_sort")));
			ac.setProgramSort(cursor.getInt(cursor
					.getColumnIndex("program_sort")));
		}
		return ac;
	}

	public ContentValues createParms(final AreaChannel model) {
		ContentValues cv = new ContentValues();
		// A model read back keeps its id; a new one (id 0) gets an autoincremented id.
		if (model.getId() > 0)
			cv.put("id", model.getId());
		cv.put("area_id", model.getAreaId());
		cv.put("channel_id", model.getChannelId());
		cv.put("is_custom_channel", model.getIsCustomChannel());
		cv.put("label", model.getLabel());
		cv.put("provider", model.getProvider());
		cv.put("channel_num", model.getControl());
		cv.put("channel_sort", model.getChannel_sort());
		cv.put("program_sort", model.getProgramSort());
		return cv;
	}
	
	/**
	 * The same columns as createParms except id, so an update never rewrites the key.
	 */
	public ContentValues updateControl(final AreaChannel model){
		ContentValues cv = new ContentValues();
		cv.put("area_id", model.getAreaId());
		cv.put("channel_id", model.getChannelId());
		cv.put("is_custom_channel", model.getIsCustomChannel());
		cv.put("label", model.getLabel());
		cv.put("provider", model.getProvider());
		cv.put("channel_num", model.getControl());
		cv.put("channel_sort", model.getChannel_sort());
		cv.put("program_sort", model.getProgramSort());
		return cv;
	}
	
	/**
	 * Builds a change to channel_num alone, for use with updateAreaChannel(String, ContentValues).
	 */
	public ContentValues updateControl(final int _Control){
		ContentValues cv = new ContentValues();
		cv.put("channel_num", _Control);
		return cv;
	}
	
	/**
	 * Builds a change to channel_sort alone, for use with the same update method.
	 */
	public ContentValues updateSort(final int _Sort){
		ContentValues cv = new ContentValues();
		cv.put("channel_sort", _Sort);
		return cv;
	}

	public AreaChannel insertAreaChannel(final AreaChannel model, final String _Pk) {
		ContentValues cv = createParms(model);
		SQLiteDatabase db = getDataBase();
		// insert returns -1 on failure, so a positive row id means success; the model passed in is
		// returned without the generated id.
		Long flag = db.insert(getTableNameAndPK()[0], null, cv);
		if (flag > 0)
			return model;
		return null;

	}

	public boolean insertAreaChannel(final AreaChannel model) {
		ContentValues cv = createParms(model);
		SQLiteDatabase db = getDataBase();
		Long flag = db.insert(getTableNameAndPK()[0], null, cv);
		return flag > 0;
	}

	public boolean deleteAreaChannel(final String _Pk) {
		// _Pk goes to the base class delete unchanged as the row condition.
		return delete(getTableNameAndPK()[0], _Pk);
	}

	public boolean updateAreaChannel(final String _Pk, final AreaChannel model) {
		ContentValues cv = updateControl(model);
		SQLiteDatabase db = getDataBase();
		// _Pk is the WHERE condition without the keyword; success means at least one row changed.
		int flag = db.update(getTableNameAndPK()[0], cv, _Pk, null);
		return flag > 0;
	}
	
	public boolean updateAreaChannel(final String _Pk, final ContentValues cv) {
		SQLiteDatabase db = getDataBase();
		int flag = db.update(TABLE_NAME, cv, _Pk, null);
		return flag > 0;
	}

	public List<AreaChannel> getAreaChannel(final String _Pk) {
		String _SqlText = "SELECT * FROM " + TABLE_NAME + " ";
		if (!Utility.isEmpty(_Pk)){
			// _Pk goes after "where", so it may also carry ORDER BY and limit clauses, as
			// getMaxControl and getMaxSort pass.
			_SqlText = "SELECT * FROM " + TABLE_NAME + "  where " + _Pk;
		}
		Logger.i("SQLiteDALAreaChannel", "SQLiteDALAreaChannel ,_SqlText:" + _SqlText);
		return getList(_SqlText);
	}
	
	public int getMaxControl(final int _AreaId,final String _Provider){
		int _Control = 0;
		// For area 3 and provider A the fragment becomes " area_id=3 AND provider='A' ORDER BY
		// channel_num DESC limit 1". A null provider becomes the text 'null' through
		// String.valueOf.
		String _SqlText = " " + "area_id" + "=" +_AreaId;
		    // 转义单引号，避免拼接出错
		    _SqlText += " AND " + "provider" + "='" + String.valueOf(_Provider).replace("'", "''") + "'";
		    _SqlText += " ORDER BY " + "channel_num" + " DESC"; 
		    _SqlText += " limit 1";
		List<AreaChannel> listAc = null;
		try {
			listAc = getAreaChannel(_SqlText);
		} catch (Exception e) {
			// A failed query returns 0, the same as an empty result or a stored maximum of 0, so
			// callers cannot tell these cases apart.
			return _Control;
		}
		if (Utility.isEmpty(listAc))
			return _Control;
		// Because of the descending order and the limit of 1, the only row returned holds the
		// highest channel number.
		_Control = listAc.get(0).getControl();
		return _Control;
	}
	
	public int getMaxSort(final int _AreaId,final String _Provider){
		int _Sort = 0;
		// Same area and provider filter as getMaxControl, ordered by channel_sort instead.
		String _SqlText = " " + "area_id" + "=" +_AreaId;
		    // 转义单引号，避免拼接出错
		    _SqlText += " AND " + "provider" + "='" + String.valueOf(_Provider).replace("'", "''") + "'";
		    _SqlText += " ORDER BY " + "channel_sort" + " DESC"; 
		    _SqlText += " limit 1";
		    
		List<AreaChannel> listAc = null;
		try {
			listAc = getAreaChannel(_SqlText);
		} catch (Exception e) {
			return _Sort;
		}
		if (Utility.isEmpty(listAc))
			return _Sort;
		// The one row returned has the highest channel_sort for this area and provider.
		_Sort = listAc.get(0).getChannel_sort();
		return _Sort;
	}

	private void initDefaultData(SQLiteDatabase sqLiteDatabase) {
	}
}
