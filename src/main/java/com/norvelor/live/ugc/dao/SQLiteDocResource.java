/*
 * Stores media resources for documents in the SQLite table ugc_doc_res and converts each row to
 * and from a DocResource. The base SQLiteDALBase calls onCreate and onUpgrade for the schema and
 * findModel to read rows. createParms turns an entity into ContentValues for both inserts and the
 * entity-based updates. Queries take a raw SQL tail, such as a where clause, that is appended to a
 * SELECT on the table. A resource is tied to its parent document only through the docid column.
 */
package com.norvelor.live.ugc.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.norvelor.live.ugc.entities.DocResource;
import com.norvelor.live.utils.Utility;

import java.util.List;

/**
 * 素材  
 */
public class SQLiteDocResource extends SQLiteDALBase{

	/**
	 * Table name used by the schema and getTableNameAndPK, and also read directly by the
	 * ContentValues update and by getDocResource.
	 */
	private String TABEL_NAME = "ugc_doc_res";

	public SQLiteDocResource(Context pContext) {
		super(pContext);
		
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		createMapValue(pDataBase);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion,
			int newVersion) {
		// Upgrades from any old version 1 through 7 run the same CREATE TABLE as a fresh install,
		// and any other old version leaves the schema as it is.
		switch (oldVersion) { 
		case 1:  
		case 2:  
		case 3: 
		case 4: 
		case 5: 
		case 6: 
		case 7: 
			createMapValue(pDataBase);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The id is an autoincrement key and docid links a resource to its document. play_time and
	 * size are integer columns and type is one character of text.
	 */
	private void createMapValue(SQLiteDatabase pDataBase){
		StringBuilder s = new StringBuilder("CREATE  TABLE ");
		s.append(TABEL_NAME).append("(");
		s.append(" id INTEGER PRIMARY KEY AUTOINCREMENT" );
		s.append(" ,docid INTEGER");
		s.append(" ,play_time INTEGER");
		s.append(" ,size integer");
		s.append(",type varchar(1)");
		s.append(" ,path text");
		s.append(" ,thumb_img text)");
		pDataBase.execSQL(s.toString());
	}
	
    /** 
     * 获取UGC文件素材表名
     * @return
     */
    @Override
	protected String[] getTableNameAndPK() {
	    // Element 0 is the table name and element 1 is the key column. The inserts, the delete and
	    // the entity-based updates take the table from index 0.
	    return new String[] { TABEL_NAME, "id" };
    }

    /** 
     * 反射用户存储的信息
     */
	@Override
	protected Object findModel(Cursor pCursor) {
		DocResource _DocResource = null;
		// Returns null when Utility.isEmpty reports the cursor empty. Otherwise each field is read
		// by column name, so column order in the query does not matter, but each of these seven
		// columns is expected in the row.
		if(!Utility.isEmpty(pCursor)){
			_DocResource =new DocResource();
			_DocResource.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
			_DocResource.setDocId(pCursor.getInt(pCursor.getColumnIndex("docid")));
			_DocResource.setPlayTime(pCursor.getInt(pCursor.getColumnIndex("play_time")));
			_DocResource.setSize(pCursor.getInt(pCursor.getColumnIndex("size")));
			_DocResource.setPath(pCursor.getString(pCursor.getColumnIndex("path")));
			_DocResource.setType(pCursor.getString(pCursor.getColumnIndex("type")));
			_DocResource.setThumbImg(pCursor.getString(pCursor.getColumnIndex("thumb_img")));
		
		}
		return _DocResource;
	}
	
	/** 
	 * 将需要插入的参数加入contentValues
	 * @param pInfo
	 * @return
	 */
	public ContentValues createParms(DocResource pInfo){
		ContentValues _contentValues = new ContentValues(); 
		// The id is put only when it is not empty. A new entity without an id leaves the column
		// out, so SQLite assigns the next AUTOINCREMENT value.
		if(!Utility.isEmpty(pInfo.getId())) {
			_contentValues.put("id", pInfo.getId());
		}
		_contentValues.put("docid", pInfo.getDocId());
		_contentValues.put("play_time", pInfo.getPlayTime());
		_contentValues.put("size", Long.valueOf(pInfo.getSize()));
		_contentValues.put("path", pInfo.getPath());
		_contentValues.put("type", pInfo.getType());
		_contentValues.put("thumb_img", pInfo.getThumbImg());
		
		return _contentValues;
	}
	
	public DocResource insertDocResource(DocResource pDocResource, String tag){
		ContentValues _ContentValues= createParms(pDocResource);
		long _rowId = getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues); 
		
		// SQLiteDatabase.insert returns -1 on failure, so this gives null then. On success it
		// returns the same instance that was passed in, and the new row id is not copied onto it.
		return _rowId > 0 ? pDocResource:null;
	}
	
	public long insertDocResource(DocResource pDocResource){
		ContentValues _ContentValues= createParms(pDocResource);
		// Returns the raw row id, or -1 when the insert fails.
		return getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues);
	}
	
	/** 
	 * 删除用户数据
	 * @param pCondition
	 * @return
	 */
	public boolean deleteDocResource(String pCondition){
		return delete(getTableNameAndPK()[0], pCondition);
	}
	
	@Override
	protected Boolean delete(String pTableName, String pCondition) {
		// Deletes rows matching the raw condition from this class's table whatever pTableName
		// holds. It returns true for any count of zero or more, including when no row matched.
		return getDataBase().delete(getTableNameAndPK()[0], pCondition, null) >= 0 ;
	}
	
	/** 
	 * 修改用户数据
	 * @param pCondition
	 * @param pDocResource
	 * @return
	 */
	public boolean updateDocResource(String pCondition, DocResource pDocResource){
		ContentValues _ContentValues= createParms(pDocResource);
		// True only when at least one row matched pCondition. Every column from createParms is
		// written, including id when the entity has one.
		return getDataBase().update(getTableNameAndPK()[0], _ContentValues, pCondition, null) > 0 ;
	}
	
	public boolean updateDocResource(DocResource pDocResource){
		ContentValues _ContentValues= createParms(pDocResource);
		StringBuilder _sql = new StringBuilder();
		// Targets the entity's own row: for id 12 the where clause is " id=12".
		_sql.append(" id=").append(pDocResource.getId());
		return getDataBase().update(getTableNameAndPK()[0], _ContentValues, _sql.toString(), null) > 0 ;
	}
	
	/** 
	 * 修改用户数据
	 * @param pCondition
	 * @param pContentValues
	 * @return
	 */
	public boolean updateDocResource(String pCondition, ContentValues pContentValues){
		
	    // Writes only the columns the caller put into pContentValues, while the entity overloads
	    // rewrite every column.
	    return getDataBase().update(TABEL_NAME, pContentValues, pCondition, null) > 0 ;
	}
	
	/** 
	 * 查询用户数据
	 * @param pCondition
	 * @return
	 */
	public List<DocResource> getDocResource(String pCondition){
		StringBuilder _SqlText = new StringBuilder();
		_SqlText.append("SELECT * FROM ");
		_SqlText.append(TABEL_NAME).append(" ");
	    // pCondition is appended verbatim after the table name, so it must carry its own WHERE
	    // keyword. An empty condition selects every row.
	    if (!Utility.isEmpty(pCondition)) {
	        _SqlText.append(pCondition);
        }
	    @SuppressWarnings("unchecked")
		List<DocResource> _list =(List<DocResource> ) getList(_SqlText.toString());
		return _list;
	}
	
	/** 
	 * 通过DOC ID 获得DOC资源
	 * @param docId
	 * @return
	 */
	public List<DocResource> getDocResourceByDocId(int docId){
		 // For docId 5 the full SQL becomes "SELECT * FROM ugc_doc_res  where docid=5".
		 String condition = " where docid=" + docId;
	     List<DocResource> listMap = getDocResource(condition);
	     // An empty result is turned into null, so callers test for null rather than for an empty
	     // list.
	     if (Utility.isEmpty(listMap)) {
	         listMap = null;
	     }
        return listMap;
    }
}
