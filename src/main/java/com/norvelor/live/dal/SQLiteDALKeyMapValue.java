/*
 * Keeps the live_keymapvalue table, which pairs an integer key_id with a short key_value string,
 * and fills it from the uei.txt asset as soon as the table is made. Both onCreate and onUpgrade
 * (from old versions 1 to 6) go through createMapValue, which creates the table and then calls
 * initData to insert one row per asset line. Lookups build a raw SELECT in getKeyMapValue and pass
 * it to the inherited getList; findModel maps one cursor row to a KeyMapValue. Inserts and updates
 * turn a model into ContentValues through createParms.
 */
package com.norvelor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.Utility;
import com.zalsatec.ykds.ctrl.model.KeyMapValue;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class SQLiteDALKeyMapValue extends SQLiteDALBase {

	public SQLiteDALKeyMapValue(Context context) {
		super(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createMapValue(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only old versions 1 through 6 fall into createMapValue, which creates and seeds the
		// table; any other oldVersion, including 0 or 7 and above, leaves the schema untouched.
		switch (oldVersion) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			createMapValue(db);
			break;
		}
	}
	
	private void createMapValue(SQLiteDatabase db){
		StringBuilder sb=new StringBuilder();
		// The table name comes from getTableNameAndPK so the other queries here use the same name;
		// key_value falls back to an empty string when no value is given.
		sb.append("CREATE  TABLE ").append(getTableNameAndPK()[0])
				.append("(")
				.append("id INTEGER PRIMARY KEY AUTOINCREMENT ")
				.append(",key_id INTEGER NOT NULL ")
				.append(",key_value varchar(20) NOT NULL DEFAULT '') ");
		db.execSQL(sb.toString());
		// Seeding has to run after execSQL, because the INSERT statements need the table to exist.
		initData(db);
	}
	
	// 从 assets 中的 uei.txt 导入初始键值数据（每行：key_id,...,key_value）
	private void initData(SQLiteDatabase db){
		AssetManager assetManager = this.getContext().getAssets();
		InputStream input = null;
		BufferedReader br = null;
		try {
			// Each line is split on commas: the first field is parsed as key_id and the third is
			// stored as key_value, while the second is ignored. For example, a line "5,x,ok"
			// inserts key_id 5 and key_value 'ok'. A non-numeric first field or a line with fewer
			// than three fields throws out of this method, since only IOException is caught.
			input = assetManager.open("uei.txt");
			br = new BufferedReader(new InputStreamReader(input, "UTF-8"));
			String line = "";
			String sql = "";
			while ((line = br.readLine()) != null) {
				String[] arr = line.split(",");
				sql = " INSERT INTO live_keymapvalue(key_id,key_value) values("
						+ Integer.parseInt(arr[0])
						+ ",'"
						+ arr[2] + "')"+";";
				db.execSQL(sql);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				br.close();
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected String[] getTableNameAndPK() {
		// Element 0 is the table name and element 1 is the primary-key column.
		return new String[] { "live_keymapvalue", "id" };
	}

	@Override
	protected Object findModel(Cursor cursor) {
		KeyMapValue keyValue = null;
		// A cursor that Utility.isEmpty reports as empty gives null rather than a model.
		if (!Utility.isEmpty(cursor)) {
			keyValue = new KeyMapValue();
			keyValue.setId(cursor.getInt(cursor.getColumnIndex("id")));
			keyValue.setKeyId(cursor.getInt(cursor.getColumnIndex("key_id")));
			keyValue.setKeyValue(cursor.getString(cursor
					.getColumnIndex("key_value")));
		}
		return keyValue;
	}

	public ContentValues createParms(KeyMapValue keyValue) {
		ContentValues values = new ContentValues();
		// The id is only put when set, so a model with the default id of zero gets a generated one.
		if (keyValue.getId() != 0) {
			values.put("id", keyValue.getId());
		}
		values.put("key_id", keyValue.getKeyId());
		values.put("key_value", keyValue.getKeyValue());
		return values;
	}

	/**
	 * 添加键值映射
	 */
	public KeyMapValue insertKeyMapValue(KeyMapValue keyValue, String where) {
		// The where argument is not used. On success the same model object is returned, and its id
		// is not updated to the generated row id. When insert returns -1 on failure, the method
		// returns null.
		ContentValues values = createParms(keyValue);
		if (getDataBase().insert(getTableNameAndPK()[0], null, values) > 0) {
			return keyValue;
		}
		return null;
	}

	public boolean insertKeyMapValue(KeyMapValue keyValue) {
		ContentValues values = createParms(keyValue);
		// SQLiteDatabase.insert returns the new row id, or -1 on error, so a positive value means
		// the row was written.
		return getDataBase().insert(getTableNameAndPK()[0], null, values) > 0;
	}

	/**
	 * 根据条件删除
	 */
	public boolean deleteKeyMapValue(String where) {
		// The where text is passed unchanged to the inherited delete.
		return delete(getTableNameAndPK()[0], where);
	}
	/**
	 * 根据条件更新
	 */
	public boolean updateKeyMapValue(String where, KeyMapValue keyValue) {
		// Because createParms adds id when it is nonzero, updating with a model that has an id
		// also rewrites the id column of each matched row. The where text is raw SQL with no bound
		// arguments, and the result is true only when at least one row changed.
		ContentValues values = createParms(keyValue);
		if (getDataBase().update(getTableNameAndPK()[0], values, where, null) > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean updateKeyMapValue(String where,ContentValues values){
		// The caller's ContentValues are written as given, so only the columns they contain
		// change.
		if(getDataBase().update("live_keymapvalue", values, where, null)>0)
			return true;
		else
			return false;
	}

	public List<KeyMapValue> getKeyMapValue(String where) {
		// The where text is appended directly, so it must carry its own WHERE keyword, as
		// getKeyMapValueByValue does.
		String sql = "SELECT * FROM live_keymapvalue ";
		if(!Utility.isEmpty(where)){
			sql = sql + where;
		}
		return getList(sql);
	}
	
	public KeyMapValue getKeyMapValueByValue(String keyValue){
		// The lookup value is lowercased and each single quote is doubled so it fits inside the
		// SQL literal. For example, "Vol'Up" becomes key_value='vol''up'. The comparison is exact,
		// so a stored value with capital letters will not match.
		String where = " where key_value='" + keyValue.toLowerCase().replace("'", "''") + "'";
		List<KeyMapValue> list = getKeyMapValue(where);
		if(!Utility.isEmpty(list)){
			// With no ORDER BY, the row returned for duplicate values is whichever one SQLite
			// yields first.
			return list.get(0);
		}else{
			return null;
		}
	}
}
