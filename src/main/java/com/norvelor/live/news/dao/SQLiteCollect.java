/*
 * Keeps saved items in a SQLite table named by TABNAME, with an autoincrement id, an integer type
 * and the text columns title, srcid and content. The base class calls onCreate and onUpgrade to
 * build the table, and uses getTableNameAndPK and findModel to read rows. createParms maps a
 * Collect onto ContentValues for the insert and update methods. Callers pass raw SQL fragments as
 * conditions, and these are spliced into the statements as they stand.
 */
package com.norvelor.live.news.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.norvelor.live.entities.Collect;
import com.norvelor.live.utils.Utility;

import java.util.List;

public class SQLiteCollect extends SQLiteDALBase {

	public SQLiteCollect(Context pContext) {
		super(pContext);
	}
	private String TABNAME = "collect";
	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		createHomeTag(pDataBase);
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion,
			int newVersion) {
		// Upgrading from any version 1 through 6 creates the table, so a database at version 3
		// gains it; from version 7 or later nothing changes.
		switch (oldVersion) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				createHomeTag(pDataBase);
				break;
			default:
				break;
		}
	}

	private void createHomeTag(SQLiteDatabase pDataBase){
		String s = "CREATE  TABLE " + TABNAME + "(";
		pDataBase.execSQL(s + "id INTEGER PRIMARY KEY AUTOINCREMENT "
				+ ",type INTEGER "
				+ ",title text "
				+ ",srcid text "
				+ ",content text )"
		);
	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { TABNAME, "id" };
	}

	@Override
	protected Object findModel(Cursor pCursor) {
		Collect _collect = null;
		// Reads the row the cursor points at; when Utility.isEmpty reports the cursor empty, null
		// is returned instead of a Collect.
		if(!Utility.isEmpty(pCursor)){
			_collect = new Collect();
			_collect.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
			_collect.setType(pCursor.getInt(pCursor.getColumnIndex("type")));
			_collect.setSrcId(pCursor.getInt(pCursor.getColumnIndex("srcid")));
			_collect.setTitle(pCursor.getString(pCursor.getColumnIndex("title")));
			_collect.setContent(pCursor.getString(pCursor.getColumnIndex("content")));
		}
		return _collect;
	}

	public ContentValues createParms(Collect pInfo) {
		ContentValues _contentValues = new ContentValues();
		// An id is put only when it is set and positive, so a new Collect with id 0 lets SQLite
		// assign the next autoincrement value.
		if (!Utility.isEmpty(pInfo.getId()) && pInfo.getId() > 0) {
			_contentValues.put("id", pInfo.getId());
		}
		_contentValues.put("type", pInfo.getType());
		_contentValues.put("srcid", pInfo.getSrcId());
		_contentValues.put("title", pInfo.getTitle());
		_contentValues.put("content", pInfo.getContent());
		return _contentValues;
	}

	/**
	 * 增加一条记录
	 * 
	 * @param pCollect
	 *            参数
	 */
	public Collect insertCollect(Collect pCollect,String tag) {
		ContentValues _ContentValues = createParms(pCollect);
		long _result = getDataBase().insert(getTableNameAndPK()[0], null,
				_ContentValues);
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, so a result of 0 or less
		// yields null; the tag argument is not read.
		return _result <= 0 ? null : pCollect;
	}

	/**
	 * 增加一条记录
	 * 
	 * @param pCollect
	 *            参数
	 * @return 是否成功
	 */
	public boolean insertCollect(Collect pCollect) {
		ContentValues _ContentValues = createParms(pCollect);
		long _result = getDataBase().insert(getTableNameAndPK()[0], null,
				_ContentValues);
		return _result > 0;
	}

	/**
	 * 删除
	 * 
	 * @param pCondition
	 *            SQL的条件语句
	 * @return 是否成功
	 */
	public boolean deleteCollect(String pCondition) {
		return delete(getTableNameAndPK()[0], pCondition);
	}

	/**
	 * 修改记录
	 * 
	 * @param pCondition
	 *            sql语句
	 * @param pCollect
	 *            参数
	 * @return 是否成功
	 */
	public boolean updateCollect(String pCondition, Collect pCollect) {
		ContentValues _ContentValues = createParms(pCollect);
		// pCondition becomes the WHERE clause with no bound arguments, so it must carry its own
		// values; true means at least one row changed.
		return getDataBase().update(getTableNameAndPK()[0],_ContentValues, pCondition, null) > 0;
	}

	public boolean updateCollect(String pCondition, ContentValues pContentValues) {
		return getDataBase().update(TABNAME,pContentValues,pCondition, null) > 0;
	}
	
	public boolean updateHomeTag(Collect collect) {
		String sql = " id=" + collect.getId();
		return updateCollect(sql, collect);
	}
	
	public boolean deleteHomeTag(Collect collect) {
		String sql =" id=" + collect.getId();
		return deleteCollect(sql);
	}
	public List<Collect> getCollect(String pCondition){
		String _SqlText = "SELECT * FROM " + TABNAME ;
		if(!Utility.isEmpty(pCondition)){
			// The condition is appended with no separator, so it must begin with a space, as the "
			// where ..." strings built by the callers do.
			_SqlText += pCondition;
		}
		return getList(_SqlText);
	}
	
	public Collect getCollectByID(String id){
		String condition = " where id="+id;
		List<Collect> listMap = getCollect(condition);
		return !Utility.isEmpty(listMap)?listMap.get(0):null;
	}
	
}
