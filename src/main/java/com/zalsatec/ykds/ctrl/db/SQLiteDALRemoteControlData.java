/*
 * Stores remote-control key data in one SQLite table through the SQLiteDALBase helper. onCreate
 * builds the full current schema, and onUpgrade brings older tables up to it step by step. Writes
 * go through createParms, which encrypts the key value into c_value_new and leaves the legacy
 * c_value blob empty. Reads go through findModel, which decrypts that column back into a
 * RemoteControlData model. The remaining methods insert, update, delete and query rows by raw
 * where clause or device id, and one also prunes rows tied to StudyKey records newer than a given
 * time.
 */
package com.zalsatec.ykds.ctrl.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.Utility;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.StudyKey;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

import org.litepal.crud.DataSupport;

public class SQLiteDALRemoteControlData extends SQLiteDALBase {

	/**
	 * Table used by every statement here; getTableNameAndPK returns it paired with the key column
	 * id.
	 */
	private String TABLE_NAME = "live_control_data";

	public SQLiteDALRemoteControlData(Context context) {
		super(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The create statement already holds every column that onUpgrade adds, so a fresh install
		// needs no migration steps.
		String sql = "\t CREATE  TABLE "
				+ TABLE_NAME
				+ "( "
				+ "\t [id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"
				+ "\t ,[c_key] varchar(45) NOT NULL"
				+ "\t ,[c_value] BLOB NOT NULL"
				+ "\t ,[c_value_new] TEXT "
				+ "\t ,[type]  varchar(10)  DEFAULT '1' "
				+ "\t ,[device_id] varchar(32) NOT NULL DEFAULT '0' "
				+ "\t ,[c_key_name] varchar(45) "
				+ "\t ,[algorithm_type] INTEGER NOT NULL DEFAULT '-1' "
				+ "\t ,[filter] TEXT "
				+ "\t ,[key_id] INTEGER NOT NULL DEFAULT '0' "
				+ "\t ,[position] INTEGER NOT NULL DEFAULT '0' "
				+ "\t);";
		db.execSQL(sql);
		initDefaultData(db);
	}

	private void initDefaultData(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Cases fall through on purpose so every later migration step runs too
		switch (oldVersion) {
		case 1:
		case 2: {
			// If any step in this block throws, the exception is only logged and the transaction
			// ends without being marked successful, so the block's changes roll back, yet the
			// later cases still run.
			db.beginTransaction();
			try {
				//更新值
				String sql = "update " + TABLE_NAME + " set c_key='vol+' where c_key='\uFEFFval+' or c_key='\uFEFF\uFEFFval_add' ";
				db.execSQL(sql);

				sql = "update " + TABLE_NAME + " set c_key='vol-' where c_key='\uFEFF\uFEFFval_sub' ";
				db.execSQL(sql);

				sql = "update " + TABLE_NAME + " set c_key='ch+' where c_key='\uFEFF\uFEFF\uFEFFchannel_add' ";
				db.execSQL(sql);

				sql = "update " + TABLE_NAME + " set c_key='ch-' where c_key='\uFEFF\uFEFF\uFEFFchannel_sub' ";
				db.execSQL(sql);

				// The column must exist before updateDataValue fills it.
				sql = "alter table " + TABLE_NAME
						+ " add column  c_value_new TEXT ";
				db.execSQL(sql);

				updateDataValue(db);

				sql = "update " + TABLE_NAME + " set c_key='back' where c_key='\uFEFF\uFEFF\uFEFFcancel' ";
				db.execSQL(sql);

				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.e("SQLiteDALRemoteControlData", e.getMessage() + "");
			} finally {
				db.endTransaction();
			}
		}
		// Sets these rows to '1', the same value the type column defaults to in onCreate.
		case 3: {
			String sql = "update " + TABLE_NAME + " set type='1' where type='\uFEFFL' ";
			db.execSQL(sql);
		}
		case 4:
		case 5: {
			String sql = "alter  TABLE " + TABLE_NAME + " ADD COLUMN c_key_name VARCHAR(32) DEFAULT '' ";
			db.execSQL(sql);
		}
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		// Example: an oldVersion of 21 enters at case 21, so it adds key_id and then position; an
		// oldVersion above 29 reaches default and changes nothing.
		case 13: {
			String sql = "alter table " + TABLE_NAME
					+ " add column  algorithm_type INTEGER NOT NULL DEFAULT -1 ";
			db.execSQL(sql);
		}
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20: {
			String sql = "alter  TABLE " + TABLE_NAME + " ADD COLUMN filter text DEFAULT  0 ";
			db.execSQL(sql);
		}
		case 21:
		case 22: {
			String sql = "alter  TABLE " + TABLE_NAME + " ADD COLUMN key_id INTEGER NOT NULL DEFAULT  0 ";
			db.execSQL(sql);
		}
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:{
			String sql = "alter  TABLE " + TABLE_NAME + " ADD COLUMN position INTEGER NOT NULL DEFAULT  0 ";
			db.execSQL(sql);
		}
		default:
		}
	}

	/**
	 * Copies each row's c_value blob, converted to a string by Utility.byte2Str, into c_value_new
	 * of the same row. A single ContentValues is reused for every row because it only ever holds
	 * that one key, which is overwritten on each pass. A null cursor leaves the table unchanged.
	 */
	private void updateDataValue(SQLiteDatabase db) {
		String[] columns = { "id", "c_value" };
		Cursor cursor = db.query(TABLE_NAME, columns, null, null, null, null,
				null);
		if (cursor == null) {
			return;
		}

		ContentValues newContentValue = new ContentValues();
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			byte[] c_value = cursor.getBlob(cursor.getColumnIndex("c_value"));
			String whereClause = " id = " + id;

			String c_value_new = Utility.byte2Str(c_value);
			newContentValue.put("c_value_new", c_value_new);
			db.update(getTableNameAndPK()[0], newContentValue, whereClause,
					null);
		}
	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { TABLE_NAME, "id" };
	}

	@Override
	protected Object findModel(Cursor cursor) {
		RemoteControlData model = new RemoteControlData();
		model.setRcdId(cursor.getInt(cursor.getColumnIndex("id")));
		model.setRcdType(cursor.getString(cursor.getColumnIndex("type")));
		String value = cursor.getString(cursor.getColumnIndex("c_value_new"));
		model.setRcdValue(SQLiteDALRemoteControl.decrypt(value));
		model.setRcdKey(cursor.getString(cursor.getColumnIndex("c_key")));
		model.setRcDeviceId(cursor.getString(cursor.getColumnIndex("device_id")));
		model.setFilter(cursor.getString(cursor.getColumnIndex("filter")));
		model.setRcdKeyName(cursor.getString(cursor.getColumnIndex("c_key_name")));
		model.setAlgorithmType(cursor.getInt(cursor.getColumnIndex("algorithm_type")));
		model.setKey_id(cursor.getInt(cursor.getColumnIndex("key_id")));
		model.setPosition(cursor.getInt(cursor.getColumnIndex("position")));

		return model;
	}

	public ContentValues createParms(RemoteControlData model) {
		ContentValues values = new ContentValues();
		values.put("c_key", model.getRcdKey());
		// c_value is NOT NULL, so an empty string is stored there; the real value lives only in
		// c_value_new.
		values.put("c_value", "");
		String value = model.getRcdValue();
		// An empty value is stored as an empty string instead of being encrypted.
		if (Utility.isEmpty(value)) {
			values.put("c_value_new", "");
		} else {
			values.put("c_value_new", encrypt(value));
		}
		values.put("type", model.getRcdType());
		values.put("filter", model.getFilter());
		values.put("device_id", model.getRcDeviceId());
		values.put("c_key_name", model.getRcdKeyName());
		values.put("algorithm_type", model.getAlgorithmType());
		values.put("key_id", model.getKey_id());
		values.put("position", model.getPosition());
		return values;
	}

	/**
	 * Holds only c_value_new set to empty, so an update with it clears the stored value and leaves
	 * other columns as they are.
	 */
	public ContentValues createParmsUpdateUpload(){
		ContentValues values = new ContentValues();
		values.put("c_value_new", "");
		return values;
	}

	public boolean insertRemoteControlData(RemoteControlData model) {
		ContentValues values = createParms(model);
		// SQLiteDatabase.insert returns -1 on failure, so the model then gets id -1 and the method
		// returns false.
		long newId = getDataBase().insert(getTableNameAndPK()[0], null, values);
		model.setRcdId((int) newId);
		return newId > 0;
	}

	public boolean deleteRemoteControlData(String whereClause) {
		return delete(getTableNameAndPK()[0], whereClause);
	}

	public boolean deleteCtrl(String id) {
		int count = getDataBase().delete(TABLE_NAME, "device_id = ?", new String[]{id});
		return count > 0;
	}

	public boolean deleteAll() {
		// AUTOINCREMENT ids start at 1, so this matches every row; on an empty table the count is
		// 0 and the result is false.
		int count = getDataBase().delete(TABLE_NAME, "id > ?", new String[]{"0"});
		return count > 0;
	}

	public boolean updateRemoteControlData(String whereClause,
			RemoteControlData model) {
		// createParms fills every column, so all matching rows are overwritten, including c_value
		// being reset to empty.
		ContentValues values = createParms(model);
		int count = getDataBase().update(getTableNameAndPK()[0], values,
				whereClause, null);
		return count > 0;
	}

	public Boolean updateRemoteControlData(String whereClause, ContentValues contentValues){
		int count = getDataBase().update(TABLE_NAME, contentValues,
				whereClause, null);
		return count > 0;
	}

	/**
	 * The where clause is appended as raw SQL with no arguments. Each model's value is then passed
	 * through decrypt, and a null or empty list is returned as is.
	 */
	public List<RemoteControlData> getRemoteControlData(String whereClause) {
		String sql = "SELECT * FROM " + TABLE_NAME;
		if (!Utility.isEmpty(whereClause)) {
			sql += " where " + whereClause;
		}
		List<RemoteControlData> rcds = (List<RemoteControlData>) getList(sql);

		if (rcds == null || rcds.size() <= 0)
			return rcds;

		for (RemoteControlData rcd : rcds) {
			rcd.setRcdValue(decrypt(rcd.getRcdValue()));
		}
		return rcds;
	}

	/**
	 * Only StudyKey records for this device whose s_time is strictly greater than regionTime are
	 * removed. With regionTime 1000, a record at 1500 goes, one at 1000 stays. For each match,
	 * rows with that device and key are deleted here before the StudyKey record is deleted through
	 * LitePal.
	 */
	public void deleteKeyDateByTime(String deviceId, long regionTime){
		List<StudyKey> keys = DataSupport.findAll(StudyKey.class);
		if(keys != null && keys.size() > 0){
			for(StudyKey item: keys){
				if(item.getDevice_id().equals(deviceId) && item.getS_time() > regionTime){
					getDataBase().delete(getTableNameAndPK()[0], "device_id = ? and c_key = ?", new String[]{deviceId,item.getKey()});
					DataSupport.delete(StudyKey.class, item.getId());
				}
			}
		}
	}
}
