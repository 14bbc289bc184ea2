/*
 * Caches weibo posts linked to programs in the program_weibo table. Each row has a local
 * autoincrement id plus the topic id, the user's id, name and avatar, the text, time, source,
 * type, three picture URLs and a program_id. createParms writes every column except id, and
 * findModel reads them all back, id included. An insert stores the generated row id in the model.
 * getProgramWeibo adds " WHERE 1=1 " so that callers can append AND clauses, and getListByWhere
 * uses bound selection arguments with a fixed newest-first order. onUpgrade only logs the two
 * version numbers.
 */
package com.norvelor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.Utility;
import com.norvelor.live.entities.ProgramWeibo;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目微博数据表
 * 
 */
public class SQLiteDALProgramWeibo extends SQLiteDALBase {
	private final String TABLENAME = "program_weibo";

	public SQLiteDALProgramWeibo(Context context) {
		super(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE  TABLE ").append(TABLENAME).append(" (")
				.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,")
				.append("topic_id  VARCHAR(50) ,")
				// 微博ID
				.append("topic_uid VARCHAR(50) , ")
				// 微博用户ID
				.append("topic_uname VARCHAR(20),")
				// 用户名称
				.append("topic_img VARCHAR(50), ")
				// 用户头像URL
				.append("topic_content VARCHAR(150), ")
				// 微博信息内容
				.append("topic_time VARCHAR(20),")
				// 微博创建时间
				.append("topic_from VARCHAR(20),")
				// 微博来源
				.append("topic_type INTEGER DEFAULT 0,")
				// 微博类型
				.append("original_pic VARCHAR(50),")
				// 与原微博相关的图片URL
				.append("middle_pic VARCHAR(50),")
				// 与原微博相关的图片URL
				.append("thumbnail_pic VARCHAR(50),")
				// 与原微博相关的图片URL
				.append("program_id INTEGER  DEFAULT 0 ").append(") ");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No schema change is made on upgrade; the old and new versions are only written to the
		// log under the "db" tag.
		Logger.e("db",
				" SQLiteDALChannelDate->onUpgrade DalProgramWeibo old:"
						+ oldVersion + " new:" + newVersion);
	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { TABLENAME, "id" };
	}

	/**
	 * 创建更新和插入数据
	 */
	public ContentValues createParms(ProgramWeibo weibo) {
		ContentValues values = new ContentValues();
		// The local id is left out, so inserts get a new AUTOINCREMENT id, and updates through
		// createParms never change id.
		values.put("topic_id", weibo.getTopicId());
		values.put("topic_uid", weibo.getUserId());
		values.put("topic_uname", weibo.getUserName());
		values.put("topic_img", weibo.getTopicImg());
		values.put("topic_content", weibo.getTopicContent());
		values.put("topic_time", weibo.getTopicTime());
		values.put("topic_from", weibo.getTopicFrom());
		values.put("topic_type", weibo.getTopicType());
		values.put("original_pic", weibo.getOriginalPic());
		values.put("middle_pic", weibo.getMiddlePic());
		values.put("thumbnail_pic", weibo.getThumbnailPic());
		values.put("program_id", weibo.getProgramId());
		return values;
	}

	@Override
	protected Object findModel(Cursor cursor) {
		ProgramWeibo weibo = null;
		if (!Utility.isEmpty(cursor)) {
			weibo = new ProgramWeibo();
			// Unlike the comment table, the local id column is read back as the model id, while
			// topic_id stays a separate string.
			weibo.setId(cursor.getInt(cursor.getColumnIndex("id")));
			weibo.setTopicId(cursor.getString(cursor.getColumnIndex("topic_id")));
			weibo.setUserId(cursor.getString(cursor.getColumnIndex("topic_uid")));
			weibo.setProgramId(cursor.getInt(cursor.getColumnIndex("program_id")));
			weibo.setUserName(cursor.getString(cursor.getColumnIndex("topic_uname")));
			weibo.setTopicContent(cursor.getString(cursor.getColumnIndex("topic_content")));
			weibo.setTopicTime(cursor.getString(cursor.getColumnIndex("topic_time")));
			weibo.setTopicImg(cursor.getString(cursor.getColumnIndex("topic_img")));
			weibo.setTopicType(cursor.getInt(cursor.getColumnIndex("topic_type")));
			weibo.setTopicFrom(cursor.getString(cursor.getColumnIndex("topic_from")));
			weibo.setOriginalPic(cursor.getString(cursor.getColumnIndex("original_pic")));
			weibo.setMiddlePic(cursor.getString(cursor.getColumnIndex("middle_pic")));
			weibo.setThumbnailPic(cursor.getString(cursor.getColumnIndex("thumbnail_pic")));
		}
		return weibo;
	}

	/**
	 * 添加，并把新ID写回 weibo
	 */
	public boolean insertProgramWeibo(ProgramWeibo weibo) {
		ContentValues values = createParms(weibo);
		long id = getDataBase().insert(getTableNameAndPK()[0], null, values);
		// The row id, or -1 on failure, is cast to int and stored in the model before the positive
		// check decides the result.
		weibo.setId((int) id);
		return id > 0;
	}

	/**
	 * 依据where条件删除
	 */
	public boolean deleteProgramWeibo(String where) {
		return delete(getTableNameAndPK()[0], where);
	}

	/**
	 * 依据where条件更新
	 */
	public boolean updateProgramWeibo(String where, ProgramWeibo weibo) {
		ContentValues values = createParms(weibo);
		// All mapped columns are rewritten on the rows matched by the raw where text; the result
		// is true when at least one row changed.
		if (getDataBase().update(getTableNameAndPK()[0], values, where, null) > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean updateProgramWeibo(String where, ContentValues values) {
		// Only the columns present in values are written.
		if (getDataBase().update(TABLENAME, values, where, null) > 0)
			return true;
		else
			return false;
	}

	/**
	 * 得到数据列表
	 */
	public List<ProgramWeibo> getProgramWeibo(String where) {
		// Extra conditions follow "1=1" and must begin with AND, for example " and program_id=7".
		String sql = "SELECT * FROM " + TABLENAME + " WHERE 1=1 ";
		if (!Utility.isEmpty(where))
			sql += where;
		return getList(sql);
	}
	
	public List<ProgramWeibo> getListByWhere(String limit, String selection,
			String[] selectionArgs) {
		Cursor cursor = null;
		List<ProgramWeibo> list = new ArrayList<ProgramWeibo>();
		// topic_time and topic_id are VARCHAR columns, so both sorts compare strings: a topic_id
		// of "9" sorts above "10" in this descending order.
		final String orderBy = " topic_time desc , topic_id desc  ";
		// Null columns selects all of them. The selection's ? placeholders are bound from
		// selectionArgs, and limit is a LIMIT string such as "20".
		cursor = getDataBase().query(TABLENAME, null, selection, selectionArgs,
				null, null, orderBy, limit);
		// Rows are read until moveToNext returns false, with the same mapping that findModel uses.
		do {
			if (cursor == null)
				break;
			if (!cursor.moveToNext())
				break;
			ProgramWeibo entry = new ProgramWeibo();
			entry.setId(cursor.getInt(cursor.getColumnIndex("id")));
			entry.setTopicId(cursor.getString(cursor
					.getColumnIndex("topic_id")));
			entry.setUserId(cursor.getString(cursor
					.getColumnIndex("topic_uid")));
			entry.setProgramId(cursor.getInt(cursor
					.getColumnIndex("program_id")));
			entry.setUserName(cursor.getString(cursor
					.getColumnIndex("topic_uname")));
			entry.setTopicContent(cursor.getString(cursor
					.getColumnIndex("topic_content")));
			entry.setTopicTime(cursor.getString(cursor
					.getColumnIndex("topic_time")));
			entry.setTopicImg(cursor.getString(cursor
					.getColumnIndex("topic_img")));
			entry.setTopicType(cursor.getInt(cursor
					.getColumnIndex("topic_type")));
			entry.setTopicFrom(cursor.getString(cursor
					.getColumnIndex("topic_from")));
			entry.setOriginalPic(cursor.getString(cursor
					.getColumnIndex("original_pic")));
			entry.setMiddlePic(cursor.getString(cursor
					.getColumnIndex("middle_pic")));
			entry.setThumbnailPic(cursor.getString(cursor
					.getColumnIndex("thumbnail_pic")));
			list.add(entry);
		} while (true);
		// The cursor is closed once every row has been copied into the list.
		cursor.close();
		return list;
	}
}
