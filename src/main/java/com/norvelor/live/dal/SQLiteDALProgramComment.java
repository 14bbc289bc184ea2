/*
 * Caches program comments in the program_comment table: each row has a local autoincrement id, the
 * comment's own id in c_id, its content, the user's name and icon, a date text and a program_id.
 * createParms and findModel move a ProgramComment to and from these columns, with the model id
 * stored in c_id rather than in id. getProgramComment adds " WHERE 1=1 " so that callers can
 * append clauses starting with AND, while getListByWhere uses bound selection arguments with a
 * fixed order and a limit. onUpgrade is empty.
 */
package com.norvelor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.Utility;
import com.norvelor.live.entities.ProgramComment;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目评论数据
 * 
 */
public class SQLiteDALProgramComment extends SQLiteDALBase {
	private final String TABLENAME = "program_comment";

	public SQLiteDALProgramComment(Context context) {
		super(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE  TABLE ").append(TABLENAME).append(" (")
				.append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,")
				.append("c_id INTEGER NOT NULL ,")
				// 评论ID
				.append("content VARCHAR(150), ")
				// 评论内容
				.append("uname VARCHAR(15), ")
				// 用户名称
				.append("icon VARCHAR(50), ")
				// 用户头像URL
				.append("cdate VARCHAR(20),")
				// 评论时间
				.append("program_id INTEGER  DEFAULT 0 ").append(") ");
		db.execSQL(sb.toString());
	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { TABLENAME, "id" };
	}

	/**
	 * 创建更新和插入数据
	 */
	public ContentValues createParms(ProgramComment comment) {
		ContentValues values = new ContentValues();
		// The model id is stored in c_id; the local id column is never set here and is left to
		// AUTOINCREMENT.
		values.put("c_id", comment.getId());
		values.put("content", comment.getCommentContent());
		values.put("uname", comment.getPersonNickName());
		values.put("icon", comment.getPersonFaceURL());
		values.put("cdate", comment.getCommentTime());
		values.put("program_id", comment.getProgramID());
		return values;
	}

	/**
	 * 转换数据表里面数据
	 */
	@Override
	protected Object findModel(Cursor cursor) {
		ProgramComment comment = null;
		if (!Utility.isEmpty(cursor)) {
			comment = new ProgramComment();
			// The model id is read back from c_id, and the local id column is not read.
			comment.setId(cursor.getInt(cursor.getColumnIndex("c_id")));
			comment.setCommentContent(cursor.getString(cursor
					.getColumnIndex("content")));
			comment.setCommentTime(cursor.getString(cursor
					.getColumnIndex("cdate")));
			comment.setPersonFaceURL(cursor.getString(cursor
					.getColumnIndex("icon")));
			comment.setPersonNickName(cursor.getString(cursor
					.getColumnIndex("uname")));
			comment.setProgramID(cursor.getInt(cursor
					.getColumnIndex("program_id")));
		}
		return comment;
	}

	/**
	 * 添加，并把新ID写回 comment
	 */
	public boolean insertProgramComment(ProgramComment comment) {
		ContentValues values = createParms(comment);
		long id = getDataBase().insert(getTableNameAndPK()[0], null, values);
		// After the insert, the model id is overwritten with the local row id, or with -1 on
		// failure. For example, a comment with id 500 is stored with c_id 500, but if it lands in
		// row 3 its model id becomes 3.
		comment.setId((int) id);
		return id > 0;
	}

	/**
	 * 依据where条件删除
	 */
	public boolean deleteProgramComment(String where) {
		return delete(getTableNameAndPK()[0], where);
	}

	/**
	 * 依据where条件更新
	 */
	public boolean updateProgramComment(String where, ProgramComment comment) {
		ContentValues values = createParms(comment);
		// Every mapped column, c_id included, is rewritten on the matched rows, and the result is
		// true when at least one row changed.
		if (getDataBase().update(getTableNameAndPK()[0], values, where, null) > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean updateProgramComment(String where, ContentValues values) {
		// Only the columns present in values are written.
		if (getDataBase().update(TABLENAME, values, where, null) > 0)
			return true;
		else
			return false;
	}

	/**
	 * 得到数据列表
	 */
	public List<ProgramComment> getProgramComment(String where) {
		// Extra conditions are appended after "1=1", so they must begin with AND, for example "
		// and program_id=7".
		String sql = "SELECT * FROM " + TABLENAME + " WHERE 1=1 ";
		if (!Utility.isEmpty(where))
			sql += where;
		return getList(sql);
	}
	
	public List<ProgramComment> getListByWhere(String limit,
            String selection, String[] selectionArgs){
		Cursor cursor=null;
		List<ProgramComment> list=new ArrayList<ProgramComment>();
		// Comments are ordered by cdate descending, newest first as text, with c_id descending as
		// a tie-break.
		final String orderBy =  " cdate desc , c_id desc  ";
		
		// Passing null for the columns selects them all. The selection uses ? placeholders bound
		// from selectionArgs, and limit is a LIMIT string such as "20" or "10,20".
		cursor=getDataBase().query(TABLENAME, null, selection, selectionArgs, null, null,orderBy,limit);
		// The loop ends when the cursor is null or has no next row; each row is mapped the same
		// way findModel does.
		do{
			if(cursor == null) break;
			if(!cursor.moveToNext())break;
			ProgramComment entry=new ProgramComment();
			entry.setId(cursor.getInt(cursor.getColumnIndex("c_id")));
			entry.setCommentTime(cursor.getString(cursor.getColumnIndex("cdate")));
			entry.setCommentContent(cursor.getString(cursor.getColumnIndex("content")));
			entry.setPersonFaceURL(cursor.getString(cursor.getColumnIndex("icon")));
			entry.setPersonNickName(cursor.getString(cursor.getColumnIndex("uname")));
			entry.setProgramID(cursor.getInt(cursor.getColumnIndex("program_id")));
			list.add(entry);
		}while(true);
		// The cursor is closed only after every row has been copied into the list.
		cursor.close();
		return list;
	}

	/**
	 * Nothing happens on upgrade, so an existing program_comment table keeps its schema across
	 * version changes.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
