/*
 * Stores recommended-column entries in the live_column_recommend table, which has an
 * auto-increment id. createTable builds that table both on a fresh install and when upgrading from
 * an early version. findModel turns a row into a RecommendPlayProgramInfo, and createParms does
 * the reverse. Only the first image of an entry is kept, in img_tag and img_big. Queries, updates
 * and deletes take where strings written by the caller and put into the SQL as is, with no bound
 * arguments.
 */
package com.norvelor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.Utility;
import com.norvelor.live.entities.RecommendColumnImg;
import com.norvelor.live.entities.RecommendPlayProgramInfo;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐栏目 DAL
 * 
 */
public class SQLiteDALColumnRecommend extends SQLiteDALBase {

    public SQLiteDALColumnRecommend(Context context) {
        super(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The cases fall through, so any oldVersion from 1 to 6 creates the table. Every other old
        // version leaves the schema as it is.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:

                createTable(db);
        }
    }

    private void createTable(SQLiteDatabase db) {
        StringBuilder strSQL = new StringBuilder();
        // display and datetime are NOT NULL with defaults of 0 and '0'. datetime is stored as
        // text.
        strSQL.append("CREATE  TABLE live_column_recommend(")
                        .append("id INTEGER PRIMARY KEY AUTOINCREMENT ")
                        .append(",pid INTEGER   ")
                        .append(",epg_id INTEGER   ")
                        .append(",lanmu_id INTEGER   ")
                        .append(",channel_id INTEGER   ")
                        .append(",cat_id INTEGER   ")
                        .append(",img_tag INTEGER   ") // 专用于指定大图显示的标记
                        .append(",display INTEGER NOT NULL DEFAULT 0 ")
                        .append(",icon varchar(50)  ") // 推荐栏目图标
                        .append(",tag_id varchar(20)  ")
                        .append(",curr_column_time varchar(20)  ")
                        .append(",curr_column_name varchar(40)  ")
                        .append(",lanmu_name varchar(20)  ") // 归属栏目名称
                        .append(",play_date varchar(20)  ") // 上线时间
                        .append(",repaly_date varchar(20)  ") // 下线时间
                        .append(",img_big varchar(50)  ") // 专用于大图显示的图片链接
                        .append(",news_type varchar(100)  ") 
                        .append(",datetime varchar(20) NOT NULL DEFAULT '0' )");
        db.execSQL(strSQL.toString());
    }

    @Override
    protected String[] getTableNameAndPK() {
        return new String[] { "live_column_recommend", "id" };
    }

    @Override
    protected Object findModel(Cursor cursor) {
        RecommendPlayProgramInfo recommendColumn = null;
        // 判断数据库指针是否为空
        if (!Utility.isEmpty(cursor)) {
            recommendColumn = new RecommendPlayProgramInfo();
            recommendColumn.setId(cursor.getInt(cursor.getColumnIndex("id")));
            recommendColumn.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
            recommendColumn.setEpgId(cursor.getInt(cursor.getColumnIndex("epg_id")));
            recommendColumn.setLanmuId(cursor.getInt(cursor.getColumnIndex("lanmu_id")));
            recommendColumn.setChannelId(cursor.getInt(cursor.getColumnIndex("channel_id")));
            recommendColumn.setCatId(cursor.getInt(cursor.getColumnIndex("cat_id")));
            recommendColumn.setDisplay(cursor.getInt(cursor.getColumnIndex("display")));
            recommendColumn.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            recommendColumn.setTagid(cursor.getString(cursor.getColumnIndex("tag_id")));
            recommendColumn.setCurrColumnTime(cursor.getString(cursor.getColumnIndex("curr_column_time")));
            recommendColumn.setCurrColumnName(cursor.getString(cursor.getColumnIndex("curr_column_name")));
            recommendColumn.setLanmuName(cursor.getString(cursor.getColumnIndex("lanmu_name")));
            recommendColumn.setPlayDate(cursor.getString(cursor.getColumnIndex("play_date")));
            recommendColumn.setRepalyDate(cursor.getString(cursor.getColumnIndex("repaly_date")));
            recommendColumn.setDatetime(cursor.getString(cursor.getColumnIndex("datetime")));
            recommendColumn.setNewsType(cursor.getString(cursor.getColumnIndex("news_type")));

            // Only a non-negative img_tag builds the one-element image list. With a negative tag
            // the entity's image list is never set.
            int imgTag = cursor.getInt(cursor.getColumnIndex("img_tag"));

            if (imgTag >= 0) {
                List<RecommendColumnImg> imgList = new ArrayList<RecommendColumnImg>();
                imgList.add(new RecommendColumnImg(imgTag, cursor.getString(cursor.getColumnIndex("img_big"))));
                recommendColumn.setCurrColumnImg(imgList);
            }
        }

        return recommendColumn;
    }

    /**
     * 设置对应的参数
     * 
     * @param recommendColumnInfo 推荐栏目实体
     * @return 返回参数
     */
    public ContentValues createParms(RecommendPlayProgramInfo recommendColumnInfo) {
        // The id is written only when it is positive. With 0 or a negative id, AUTOINCREMENT
        // assigns a new one on insert. A positive id that already exists makes the insert fail.
        ContentValues parms = new ContentValues();
        // 判断是否含有ID
        if (recommendColumnInfo.getId() > 0) {
            parms.put("id", recommendColumnInfo.getId());
        }
        parms.put("pid", recommendColumnInfo.getPid());
        parms.put("epg_id", recommendColumnInfo.getEpgId());
        parms.put("lanmu_id", recommendColumnInfo.getLanmuId());
        parms.put("channel_id", recommendColumnInfo.getChannelId());
        parms.put("cat_id", recommendColumnInfo.getCatId());
        parms.put("display", recommendColumnInfo.getDisplay());
        parms.put("icon", recommendColumnInfo.getIcon());
        parms.put("tag_id", recommendColumnInfo.getTagid());
        parms.put("curr_column_time", recommendColumnInfo.getCurrColumnTime());
        parms.put("curr_column_name", recommendColumnInfo.getCurrColumnName());
        parms.put("lanmu_name", recommendColumnInfo.getLanmuName());
        parms.put("play_date", recommendColumnInfo.getPlayDate());
        parms.put("repaly_date", recommendColumnInfo.getRepalyDate());
        parms.put("datetime", recommendColumnInfo.getDatetime());
        parms.put("news_type", recommendColumnInfo.getNewsType());

        // If the list is non-empty but Utility.isEmpty reports its first element as empty, neither
        // image column is put. An insert then leaves both columns NULL, and an update leaves them
        // unchanged. An empty list writes tag 0 and an empty link.
        if (!Utility.isEmpty(recommendColumnInfo.getCurrColumnImg())) {
            RecommendColumnImg options = recommendColumnInfo.getCurrColumnImg().get(0);
            if (!Utility.isEmpty(options)) {
                parms.put("img_tag", options.getImgTag());
                parms.put("img_big", options.getImgBig());
            }
        } else {
            parms.put("img_tag", 0);
            parms.put("img_big", "");
        }
        return parms;
    }

    /**
     * 插入一条数据
     * 
     * @param recommendColumnInfo 推荐栏目实体
     * @param datetime 栏目添加时间
     * @return 插入成功返回该实体，否则返回null
     */
    public RecommendPlayProgramInfo insertColumnRecommend(RecommendPlayProgramInfo recommendColumnInfo, String datetime) {
        RecommendPlayProgramInfo column = null;
        ContentValues parms = createParms(recommendColumnInfo);
        // A non-null datetime replaces the entity's own value from createParms. A null one keeps
        // it.
        if (datetime != null) {
            parms.put("datetime", datetime);
        }
        SQLiteDatabase db = getDataBase();
        long id = db.insert(getTableNameAndPK()[0], null, parms);
        // insert returns -1 on failure. On success the caller gets back the same object it passed
        // in, and its id is not set to the new row id here.
        if (id > 0) {
            column = recommendColumnInfo;
        }

        return column;
    }
    
    /**
     * 插入一条数据
     * 
     * @param recommendColumnInfo 推荐栏目实体
     * @return 是否插入成功
     */
    public boolean insertColumnRecommend(RecommendPlayProgramInfo recommendColumnInfo) {
        // Same insert as the overload above, but without the datetime override, and it reports
        // success as a boolean.
        ContentValues parms = createParms(recommendColumnInfo);
        SQLiteDatabase db = getDataBase();
        long id = db.insert(getTableNameAndPK()[0], null, parms);

        return id > 0 ? true : false;
    }

    /**
     * 删除相对应的数据
     * 
     * @param where 条件
     * @return 是否删除成功
     */
    public boolean deleteColumnRecommend(String where) {
        // Passes the table name and the raw where clause to the base class's delete.
        return delete(getTableNameAndPK()[0], where);
    }

    /**
     * Writes every column built by createParms to all rows matching the where clause, including id
     * when the entity's id is positive. It returns true when at least one row changed.
     */
    public boolean updateColumnRecommend(String where, RecommendPlayProgramInfo recommendColumnInfo){
        SQLiteDatabase db = getDataBase();
        ContentValues parms = createParms(recommendColumnInfo);
        int result = db.update(getTableNameAndPK()[0], parms, where, null);

        return result > 0 ? true : false;
    }

    /**
     * 更新数据
     * 
     * @param where 更新条件
     * @param parms 更新参数
     * @return 是否更新成功
     */
    public boolean updateColumnRecommend(String where, ContentValues parms) {
        // The literal table name here equals getTableNameAndPK()[0]. Only the caller's
        // ContentValues are written.
        SQLiteDatabase db = getDataBase();
        int result = db.update("live_column_recommend", parms, where, null);

        return result > 0 ? true : false;
    }

    /**
     * 查询满足条件的数据
     * 
     * @param where 查询条件
     * @return 返回查询结果
     */
    public List<RecommendPlayProgramInfo> getColumnRecommend(String where) {
        // The where text is appended as is, so it must contain its own WHERE keyword. An empty
        // where returns every row.
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM live_column_recommend ");
        if (!Utility.isEmpty(where)) {
            sql.append(where);
        }

        return getList(sql.toString());
    }

}
