/*
 * Keeps user documents in the SQLite table ugc_doc and converts between rows and Document objects.
 * A new document goes through insertDocument, which first stamps both times and the user id via
 * initDocPara. Later changes go through updateDocument, which refreshes only the update time. Both
 * build their columns with the private createParms, which leaves out the id, while the public
 * createParms adds the id when it is set. Reads pass a raw SQL tail to getDocument, and findModel
 * also fills size and play length when a query brings in those resource columns.
 */
package com.norvelor.live.ugc.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.ugc.entities.Document;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DateTools;
import com.norvelor.live.utils.Utility;

import java.util.List;

/**
 * 本地文件操作类
 */
public class SQLiteDocument extends SQLiteDALBase {

    /**
     * Public table name used in the schema and getTableNameAndPK, and read directly by the
     * ContentValues update and by getDocument.
     */
    public String TABEL_NAME = "ugc_doc";

    public SQLiteDocument(Context pContext) {
        super(pContext);
    }

    @Override
    public void onCreate(SQLiteDatabase pDataBase) {
        createMapValue(pDataBase);

    }

    @Override
    public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {
        // As with the resource table, upgrades from old versions 1 through 7 create the table, and
        // any other old version changes nothing.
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
     * Each document row holds an owner userid, create and update times as integers, and text
     * columns for title, content, category id and name, type, status, cached zip and thumbnail.
     */
    private void createMapValue(SQLiteDatabase pDataBase) {
        StringBuilder s = new StringBuilder("CREATE  TABLE ");
        s.append(TABEL_NAME).append("(");
        s.append(" id INTEGER PRIMARY KEY AUTOINCREMENT");
        s.append(" ,userid INTEGER");
        s.append(" ,create_time INTEGER");
        s.append(" ,update_time INTEGER");
        s.append(" ,title varchar(20)");
        s.append(" ,content varchar(100)");
        s.append(" ,catid varchar(10)");
        s.append(" ,catname varchar(20)");
        s.append(" ,type varchar(1)");// 提交类型
        s.append(" ,status varchar(10)");
        s.append(" ,cache_zip varchar(20)");
        s.append(" ,thumb text) ");
        pDataBase.execSQL(s.toString());
    }

    /**
     * 获取UGC文件表名
     * 
     * @return
     */
    @Override
    protected String[] getTableNameAndPK() {
        return new String[] {
                TABEL_NAME, "id"
        };
    }

    /**
     * 反射用户存储的信息
     */
    @Override
    protected Object findModel(Cursor pCursor) {
        Document _document = null;
        // Returns null when Utility.isEmpty reports the cursor empty. The two times are read with
        // getLong, so values beyond int range survive.
        if (!Utility.isEmpty(pCursor)) {
            _document = new Document();
            _document.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
            _document.setUserId(pCursor.getInt(pCursor.getColumnIndex("userid")));
            _document.setCreateTime(pCursor.getLong(pCursor.getColumnIndex("create_time")));
            _document.setTitle(pCursor.getString(pCursor.getColumnIndex("title")));
            _document.setContent(pCursor.getString(pCursor.getColumnIndex("content")));
            _document.setCatId(pCursor.getString(pCursor.getColumnIndex("catid")));
            _document.setCatName(pCursor.getString(pCursor.getColumnIndex("catname")));
            _document.setUpdateTime(pCursor.getLong(pCursor.getColumnIndex("update_time")));
            _document.setType(pCursor.getString(pCursor.getColumnIndex("type")));
            _document.setStatus(pCursor.getString(pCursor.getColumnIndex("status")));
            _document.setCacheZip(pCursor.getString(pCursor.getColumnIndex("cache_zip")));
            _document.setThumb(pCursor.getString(pCursor.getColumnIndex("thumb")));
            // size and play_time are only present when the query joins the resource table
            if (pCursor.getColumnIndex("size") >= 0) {
                _document.setSize(pCursor.getLong(pCursor.getColumnIndex("size")));
            }
            if (pCursor.getColumnIndex("play_time") >= 0) {
                _document.setTimeLen(pCursor.getInt(pCursor.getColumnIndex("play_time")));
            }
        }
        return _document;
    }

    /**
     * 将需要插入的参数加入contentValues
     * 
     * @param pInfo
     * @return
     */
    public ContentValues createParms(Document pInfo) {
        ContentValues _contentValues = new ContentValues();
        // Adds the id only when it is set, then hands the other eleven columns to the private
        // overload.
        if (!Utility.isEmpty(pInfo.getId())) {
            _contentValues.put("id", pInfo.getId());
        }
        createParms(pInfo, _contentValues);

        return _contentValues;
    }

    /**
     * Fills every column except id, so updateDocument can reuse it without writing the key into
     * the SET list.
     */
    private void createParms(Document pInfo, ContentValues _contentValues) {
        _contentValues.put("userid", pInfo.getUserId());
        _contentValues.put("create_time", pInfo.getCreateTime());
        _contentValues.put("title", pInfo.getTitle());
        _contentValues.put("content", pInfo.getContent());
        _contentValues.put("catid", pInfo.getCatId());
        _contentValues.put("catname", pInfo.getCatName());
        _contentValues.put("update_time", pInfo.getUpdateTime());
        _contentValues.put("type", pInfo.getType());
        _contentValues.put("status", pInfo.getStatus());
        _contentValues.put("cache_zip", pInfo.getCacheZip());
        _contentValues.put("thumb", pInfo.getThumb());
    }

    /**
     * 插入
     * 
     * @param pDocument
     * @return
     */
    public Document insertDocument(Document pDocument, String tag) {
        ContentValues _ContentValues = createParms(pDocument);
        // Unlike the single-argument insert, this does not call initDocPara, so the times and user
        // id are stored exactly as the caller set them. It returns the given instance on success
        // and null when insert returns -1.
        long _rowId = getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues);
        return _rowId > 0 ? pDocument : null;
    }

    /**
     * 插入
     * 
     * @param pDocument
     * @return
     */
    public long insertDocument(Document pDocument) {
        // Create time, update time and user id are overwritten before the values are built,
        // replacing anything the caller set for them.
        initDocPara(pDocument);
        ContentValues _ContentValues = createParms(pDocument);
        return getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues);
    }

    /**
     * Both times get the same value from DateTools.getCurrentTime. The user id is the String
     * stored under UserInfo.UID in the map from DataUtils.getPelvilixOauth, parsed to an int: for
     * example "1042" becomes 1042. An empty value gives 0, and a non-numeric value makes parseInt
     * throw NumberFormatException.
     */
    public void initDocPara(Document doc) {
        Long createTime = DateTools.getCurrentTime();
        doc.setCreateTime(createTime);
        doc.setUpdateTime(createTime);
        String userId = (String) DataUtils.getPelvilixOauth(mContext).get(UserInfo.UID);
        doc.setUserId((!Utility.isEmpty(userId)) ? Integer.parseInt(userId) : 0);
    }

    /**
     * 删除
     * 
     * @param pCondition
     * @return
     */
    public boolean deleteDocument(String pCondition) {
        return delete(getTableNameAndPK()[0], pCondition);
    }

    @Override
    protected Boolean delete(String pTableName, String pCondition) {
        // Always deletes from ugc_doc regardless of pTableName. It returns true for any count of
        // zero or more, including when no row matched.
        return getDataBase().delete(getTableNameAndPK()[0], pCondition, null) >= 0;
    }

    /**
     * 用户删除文件
     * 
     * @param doc
     * @return
     */
    public boolean deleteDocument(Document doc) {
        StringBuilder sb = new StringBuilder();
        // Deletes by id alone: for id 7 the condition is "id=7".
        sb.append("id=").append(doc.getId());
        return deleteDocument(sb.toString());
    }

    /**
     * 修改更新
     * 
     * @param pDocument
     * @return
     */
    public boolean updateDocument(Document pDocument) {
        ContentValues _contentValues = new ContentValues();
        // The new update time is set on the passed object itself, so the caller's instance also
        // carries it after the call.
        Long createTime = DateTools.getCurrentTime();
        pDocument.setUpdateTime(createTime);
        createParms(pDocument, _contentValues);
        StringBuilder _sql = new StringBuilder();
        // The row is chosen by id, and the id stays out of the written values because only the
        // private createParms filled them.
        _sql.append(" id=").append(pDocument.getId());
        return getDataBase().update(getTableNameAndPK()[0], _contentValues, _sql.toString(), null) > 0;
    }

    /**
     * 直接传递ContentValues修改
     * 
     * @param pCondition
     * @param pContentValues
     * @return
     */

    public boolean updateDocument(String pCondition, ContentValues pContentValues) {

        // Writes only the supplied columns and leaves update_time untouched. It returns true when
        // at least one row changed.
        return getDataBase().update(TABEL_NAME, pContentValues, pCondition, null) > 0;
    }

    /**
     * 查询记录
     * 
     * @param pCondition
     * @return
     */

    public List<Document> getDocument(String pCondition) {
        StringBuilder _SqlText = new StringBuilder();
        _SqlText.append("SELECT * FROM ");
        _SqlText.append(TABEL_NAME).append(" ");

        // pCondition is appended as-is after "SELECT * FROM ugc_doc ", so it needs its own WHERE.
        // An empty condition returns every document.
        if (!Utility.isEmpty(pCondition)) {

            _SqlText.append(pCondition);

        }
        @SuppressWarnings("unchecked")
        List<Document> _list = (List<Document>) getList(_SqlText.toString());
        return _list;
    }

    /**
     * 查询记录
     * 
     * @param docId
     * @return
     */

    public Document getDocumentById(int docId) {
        // For docId 3 this runs "SELECT * FROM ugc_doc  where id=3" and returns the first row, or
        // null when none matched.
        String condition = " where id=" + docId;
        List<Document> listMap = getDocument(condition);
        return !Utility.isEmpty(listMap) ? listMap.get(0) : null;
    }
}
