/*
 * Stores home-screen tags in the SQLite table home_tagitem and maps its rows to and from
 * HomeTagItem. The table is created on a fresh database and on upgrades from versions 1 to 6.
 * Writes go through createParms, which turns an item into ContentValues for insert and update.
 * Reads build a SQL string from a caller-supplied condition and hand it to the inherited getList,
 * which turns each row into an item through findModel. Lookups by server id, type, or type and
 * value return the first match or null, while the id-based update and delete target rows by the
 * local primary key.
 */
package com.norvelor.live.homenav.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvelor.live.R;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.norvelor.live.homenav.entities.HomeTagItem;
import com.norvelor.live.utils.Utility;

import java.util.List;

/**
 * 首页标签
 */
public class SQLiteDALHomeTagItem extends SQLiteDALBase {

    /**
     * Table name shared by the create, insert, update, delete and query calls; getTableNameAndPK
     * returns it at index 0.
     */
    private String TABNAME = "home_tagitem";

    public SQLiteDALHomeTagItem(Context pContext) {
        super(pContext);
    }

    @Override
    public void onCreate(SQLiteDatabase pDataBase) {
        // Creates only the table; no rows are inserted here, so the table starts empty.
        createHomeTag(pDataBase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {
        // The cases fall through to createHomeTag with no break between them, so any oldVersion
        // from 1 to 6 creates the table once. For example, upgrading from 4 enters at case 4 and
        // runs createHomeTag, while an oldVersion of 7 or above reaches only the default branch
        // and changes nothing.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                createHomeTag(pDataBase);
            default:
                break;
        }
    }


    /**
     * Builds the schema: id is the autoincrement key and server_id holds the remote id. selected
     * defaults to 0, datetime defaults to '0', and name may not be NULL and defaults to an empty
     * string.
     */
    private void createHomeTag(SQLiteDatabase pDataBase) {
        String _sqlCreate = "CREATE  TABLE " + TABNAME + "(";
        _sqlCreate += "id INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "server_id INTEGER ,"
                + "name text NOT NULL default '' ,"
                + "type INTEGER ,"
                + "value text ,"
                + "ordered INTEGER ,"
                + "selected INTEGER not null default 0 ,"
                + "img text ,"
                + "news_type text ,"
                + "fun_menu text ,"
                + "lanmu_name text ,"
                + "datetime varchar(20) NOT NULL DEFAULT '0' )";
        pDataBase.execSQL(_sqlCreate);
    }


    private void initData(SQLiteDatabase pDataBase) {
        String[] _homeTagKey = mContext.getResources().getStringArray(R.array.home_tag_key);
        for (int i = 0; i < _homeTagKey.length; i++) {
            String[] _sql = _homeTagKey[i].split(",");
            String _insertSql = "insert into " + TABNAME + " values(" + (i + 1) + ",'" + _sql[1] + "',0,'" + _sql[0] + "'," + i + ",1,'" + _sql[0] + "','','',0);";
            pDataBase.execSQL(_insertSql);
        }

    }

    @Override
    protected String[] getTableNameAndPK() {
        // Index 0 is the table name used by the insert and delete calls below; index 1 names the
        // primary key column.
        return new String[]{TABNAME, "id"};
    }

    @Override
    protected Object findModel(Cursor pCursor) {
        // Reads every column of the cursor's current row by name into a new item, and returns null
        // when Utility.isEmpty reports the cursor empty; integer columns holding NULL come back as
        // 0 through Cursor.getInt.
        HomeTagItem _homeTagItem = null;
        if (!Utility.isEmpty(pCursor)) {
            _homeTagItem = new HomeTagItem();
            _homeTagItem.setId(pCursor.getInt(pCursor
                    .getColumnIndex("id")));
            _homeTagItem.setServerId(pCursor.getInt(pCursor.getColumnIndex("server_id")));
            _homeTagItem.setSelected(pCursor.getInt(pCursor.getColumnIndex("selected")));
            _homeTagItem.setOrderId(pCursor.getInt(pCursor.getColumnIndex("ordered")));
            _homeTagItem.setTagName(pCursor.getString(pCursor.getColumnIndex("name")));
            _homeTagItem.setTagType(pCursor.getInt(pCursor.getColumnIndex("type")));
            _homeTagItem.setTagValue(pCursor.getString(pCursor.getColumnIndex("value")));
            _homeTagItem.setTagImg(pCursor.getString(pCursor.getColumnIndex("img")));
            _homeTagItem.setNewsType(pCursor.getString(pCursor.getColumnIndex("news_type")));
            _homeTagItem.setFunMenu(pCursor.getString(pCursor.getColumnIndex("fun_menu")));
            _homeTagItem.setDatetime(pCursor.getString(pCursor.getColumnIndex("datetime")));
            _homeTagItem.setLanmuName(pCursor.getString(pCursor.getColumnIndex("lanmu_name")));
        }
        return _homeTagItem;
    }

    public ContentValues createParms(HomeTagItem pInfo) {
        ContentValues _contentValues = new ContentValues();
        // The id is written only when it is present and above zero, so an item with no id lets
        // AUTOINCREMENT assign the key on insert.
        if (!Utility.isEmpty(pInfo.getId()) && pInfo.getId() > 0) {
            _contentValues.put("id", pInfo.getId());
        }

        _contentValues.put("selected", pInfo.getSelected());
        _contentValues.put("ordered", pInfo.getOrderId());
        // The name column is NOT NULL, so a name that Utility.isEmpty rejects is stored as an
        // empty string instead.
        _contentValues.put("name", !Utility.isEmpty(pInfo.getTagName()) ? pInfo.getTagName() : "");
        _contentValues.put("type", pInfo.getTagType());
        _contentValues.put("value", pInfo.getTagValue());
        _contentValues.put("img", pInfo.getTagImg());
        _contentValues.put("news_type", pInfo.getNewsType());
        _contentValues.put("fun_menu", pInfo.getFunMenu());
        _contentValues.put("datetime", pInfo.getDatetime());
        _contentValues.put("lanmu_name", pInfo.getLanmuName());
        _contentValues.put("server_id", pInfo.getServerId());

        return _contentValues;
    }


    /**
     * 增加首页标签信息
     *
     * @param pHomeTagItem
     * @return
     */
    public HomeTagItem insertHomeTagItem(HomeTagItem pHomeTagItem, String tag) {
        // Returns the same item when insert yields a positive rowid, and null when insert returns
        // -1 on failure; unlike the one-argument overload, it leaves the item's id unchanged.
        HomeTagItem _HomeTagItem = null;
        ContentValues _ContentValues = createParms(pHomeTagItem);
        long _NewID = getDataBase().insert(getTableNameAndPK()[0], null,
                _ContentValues);
        if (_NewID > 0) {
            _HomeTagItem = pHomeTagItem;
        }
        return _HomeTagItem;
    }

    /**
     * 增加
     *
     * @param pHomeTagItem
     * @return
     */
    public HomeTagItem insertHomeTagItem(HomeTagItem pHomeTagItem) {
        ContentValues _ContentValues = createParms(pHomeTagItem);
        // SQLiteDatabase.insert returns the new rowid, or -1 on failure, and that value is copied
        // into the item's id as is, so a failed insert leaves id at -1.
        long _NewID = getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues);
        pHomeTagItem.setId((int) _NewID);
        return pHomeTagItem;
    }

    /**
     * 删除首页标签信息
     *
     * @param pCondition
     * @return
     */
    public boolean deleteHomeTagItem(String pCondition) {
        // deleteHomeTag passes a clause of the form " id=<id>" here; the result is whatever the
        // inherited delete reports.
        return delete(getTableNameAndPK()[0], pCondition);
    }

    /**
     * 更新首页标签信息
     *
     * @param pCondition
     *
     * @param pHomeTagItem
     * @return
     */
    public boolean updateHomeTagItem(String pCondition,
                                     HomeTagItem pHomeTagItem) {
        ContentValues _ContentValues = createParms(pHomeTagItem);
        // pCondition is used as the WHERE clause with no bound arguments, so it must be a complete
        // expression such as " id=5". The method returns true when at least one row changed.
        return getDataBase()
                .update(getTableNameAndPK()[0], _ContentValues, pCondition, null) > 0;
    }

    /**
     * 更新首页标签信息
     *
     * @param pCondition
     * @param pContentValues
     * @return
     */
    public boolean updateHomeTagItem(String pCondition,
                                     ContentValues pContentValues) {
        // Writes only the columns the caller put into pContentValues, for example just selected
        // and ordered, and leaves the rest of the row as it was.
        return getDataBase().update(TABNAME, pContentValues, pCondition, null) > 0;
    }

    /**
     * 更新首页标签
     *
     * @param tagItem
     * @return
     */
    public boolean updateHomeTag(HomeTagItem tagItem) {
        // Matches the row by local id; with id 7 the clause is " id=7".
        String sql = " id=" + tagItem.getId();
        return updateHomeTagItem(sql, tagItem);
    }

    /**
     * 删除标签
     *
     * @param tagItem
     * @return
     */
    public boolean deleteHomeTag(HomeTagItem tagItem) {
        String sql = " id=" + tagItem.getId();
        return deleteHomeTagItem(sql);
    }

    /**
     * 获取首页标签信息列表
     *
     * @param pCondition
     * @return
     */
    public List<HomeTagItem> getHomeTagItem(String pCondition) {
        // pCondition is appended directly, so it must start with a space and carry its own WHERE.
        // For example, " where type=3" gives "SELECT * FROM home_tagitem where type=3", and an
        // empty condition returns all rows.
        String _SqlText = "SELECT * FROM " + TABNAME;
        if (!Utility.isEmpty(pCondition)) {
            _SqlText += pCondition;
        }
        return getList(_SqlText);
    }

    /**
     * 通过服务器ID获取标签栏目信息
     *
     * @param id
     * @return
     */
    public HomeTagItem getHomeTagItemByID(String id) {
        // quote the id as a SQL string literal; the INTEGER column affinity still compares it numerically
        String condition = " where server_id='" + (id != null ? id.replace("'", "''") : null) + "'";
        // Several rows may share a server id, but only the first one in the list is returned.
        List<HomeTagItem> listMap = getHomeTagItem(condition);
        return Utility.isEmpty(listMap) ? null : listMap.get(0);
    }

    /**
     * 通过标签类型获取标签栏目信息
     *
     * @param type
     * @return
     */
    public HomeTagItem getHomeTagItemByID(int type) {
        // Type is an int, so it goes into the SQL unquoted; the first matching row, or null, is
        // returned.
        String condition = " where type=" + type;
        List<HomeTagItem> listMap = getHomeTagItem(condition);
        return Utility.isEmpty(listMap) ? null : listMap.get(0);
    }

    /**
     * 通过类型和值获取标签
     *
     * @param type
     * @param value
     * @return
     */
    public HomeTagItem getHomeTagItemByID(int type, String value) {
        // escape single quotes so the value stays inside the SQL string literal
        String condition = " where type=" + type + " and value='" + (value != null ? value.replace("'", "''") : null) + "'";
        List<HomeTagItem> listMap = getHomeTagItem(condition);
        return Utility.isEmpty(listMap) ? null : listMap.get(0);
    }


    /**
     * 获取已选择首页标签的列表
     *
     * @return
     */
    public List<HomeTagItem> getALLSelectedHomeTag() {
        // Keeps only rows with selected = 1 and sorts them by ordered, ascending.
        String sql = " where selected = 1 order by ordered asc ";
        return getHomeTagItem(sql);
    }

    /**
     * 获取所有添加的标签
     *
     * @return
     */
    public List<HomeTagItem> getAllAddedHomeTag() {
        // A NULL type fails the comparison, so rows with type 0 or NULL are both excluded.
        String sql = " where type > 0 ";
        return getHomeTagItem(sql);
    }

    /**
     * 获取最大的order值
     *
     * @return
     */
    public int getMaxSelectedHomeTag() {
        // Sorting the selected rows by ordered, descending, puts the largest first, so orders 0, 2
        // and 5 give 5; with no selected rows the result is 0.
        String sql = " where selected = 1 order by ordered desc";
        List<HomeTagItem> tags = getHomeTagItem(sql);
        return Utility.isEmpty(tags) ? 0 : tags.get(0).getOrderId();
    }
}
