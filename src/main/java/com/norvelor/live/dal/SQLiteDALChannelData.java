/*
 * Keeps a local SQLite table of channels, keyed by channel_id. It creates and migrates that
 * table's schema, and maps between table rows and ChannelInfo objects in both directions. Several
 * ContentValues builders write different subsets of columns, so a caller can update part of a row.
 * Only the first "now playing" entry of a channel is stored, in play_url and play_tag. The
 * update_count and update_time columns work as a counter with a timestamp: updateNoEPGByIds raises
 * the count, and updateChannelCompareMaxHour resets it to 0 once the count is high enough and
 * enough time has passed.
 */
package com.norvelor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.entities.AreaChannel;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.entities.ChannleNowPlay;
import com.norvelor.live.services.business.BusinessAreaChannel;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class SQLiteDALChannelData extends SQLiteDALBase {
    /**
     * Table name, also returned by getTableNameAndPK together with the key column.
     */
    private String TABLENAME = "live_local_channel";
    /**
     * Created from the same context as this DAL. insertAreaChannel uses it to write one
     * area-channel row per tag, and callers can reach it through the getter.
     */
    private BusinessAreaChannel mBusinessAreaChannel;
    /**
     * Kept so that insertAreaChannel can look up the provider string through YKanDataUtils.
     */
    private Context mContext;
    public SQLiteDALChannelData(Context context) {
        super(context);
        mBusinessAreaChannel = new BusinessAreaChannel(context);
        mContext = context;
    }

    public BusinessAreaChannel getBusinessAreaChannel()
    {
        return mBusinessAreaChannel;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This is the full current schema for a fresh database, while onUpgrade adds the same
        // later columns one by one with ALTER. A new column must be added in both places.
        // channel_id is the primary key, so inserting an id that already exists fails.
        StringBuilder strSQL = new StringBuilder();
        strSQL.append("CREATE  TABLE " + TABLENAME + " (  ");
        strSQL.append( "channel_id INTEGER NOT NULL PRIMARY KEY  ," +
                "channel_name VARCHAR(45) NULL DEFAULT NULL ," +
                "channel_icon VARCHAR(45) NULL DEFAULT NULL ," +
                "hot INTEGER NULL DEFAULT NULL ," +
                "progress INTEGER NULL DEFAULT NULL , uid INTEGER NULL DEFAULT NULL , " +
                "curr_column_time VARCHAR(45) NULL DEFAULT NULL ," +
                "curr_column_name VARCHAR(45) NULL DEFAULT NULL ," +
                "curr_duration INTEGER NULL DEFAULT NULL , next_column_time VARCHAR(45) NULL DEFAULT NULL , " +
                " next_column_name VARCHAR(45) NULL DEFAULT NULL , epg_id INTEGER NULL  DEFAULT 0  " +
                ",pid INTEGER NULL  DEFAULT 0, play_url VARCHAR(100) NULL DEFAULT NULL ,play_tag INTEGER NULL  DEFAULT -1 " +
                ",play_cat_id INTEGER NULL  DEFAULT -1 ,isHD INTEGER NULL  DEFAULT 0 ,and_play_url VARCHAR(45) NULL DEFAULT NULL" +
                ",parent_id INTEGER  DEFAULT 0"
                + ", update_count INTEGER  DEFAULT 0"
                + ", cid INTEGER NULL  DEFAULT 0"
                + ", update_time TEXT  DEFAULT '1970-01-01 00:00:00'"
                + ", alias TEXT  DEFAULT '' ) " );
        db.execSQL(strSQL.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Logger.e("db"," SQLiteDALChannelDate->onUpgrade challel old:"+oldVersion+" new:"+newVersion);
        StringBuilder strSQL = null;
        // The cases have no break until the end, so they fall through. A database at a given old
        // version runs its own ALTERs and every later one. For example, oldVersion 8 adds
        // update_count, update_time, alias and cid. Old versions not listed here, such as 10 to
        // 17, run no ALTER at all.
        switch (oldVersion) {
            case 1:
                strSQL = new StringBuilder();
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN play_url VARCHAR(100) NULL DEFAULT NULL");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN play_tag INTEGER NULL  DEFAULT -1");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN play_cat_id INTEGER NULL  DEFAULT 72 ");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN isHD INTEGER NULL  DEFAULT 0 ");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN and_play_url VARCHAR(45) NULL DEFAULT NULL");
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                db.execSQL("alter  TABLE " + TABLENAME +
                        " ADD COLUMN parent_id INTEGER  DEFAULT 0 ");
            case 8:
                db.execSQL("alter  TABLE " + TABLENAME +
                        " ADD COLUMN update_count INTEGER  DEFAULT 0 ");
                db.execSQL("alter  TABLE " + TABLENAME +
                        " ADD COLUMN update_time TEXT  DEFAULT '1970-01-01 00:00:00' ");
            case 9:
                db.execSQL("alter  TABLE " + TABLENAME +
                        " ADD COLUMN alias TEXT  DEFAULT '' ");
            case 18:
            case 19:
            case 20:
                db.execSQL("alter  TABLE " + TABLENAME +
                        " ADD COLUMN cid INTEGER NULL DEFAULT 0 ");
                break;
        }

    }

    @Override
    protected String[] getTableNameAndPK() {
        // Table name and primary-key column, supplied to the base class.
        return new String[]{TABLENAME, "channel_id"};
    }

    @Override
    protected Object findModel(Cursor cursor) {
        ChannelInfo channelInfo = null;

        // When Utility.isEmpty reports the cursor as empty, the method returns null and no model
        // is built.
        if(!Utility.isEmpty(cursor)){
            channelInfo = new ChannelInfo();
            channelInfo.setId(cursor.getInt(cursor.getColumnIndex("channel_id")));
            channelInfo.setName(cursor.getString(cursor.getColumnIndex("channel_name")));
            channelInfo.setIcon(cursor.getString(cursor.getColumnIndex("channel_icon")));
            channelInfo.setHot(cursor.getInt(cursor.getColumnIndex("hot")));
            channelInfo.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));
            channelInfo.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
            channelInfo.setCurrTime(cursor.getString(cursor.getColumnIndex("curr_column_time")));
            channelInfo.setCurrTitle(cursor.getString(cursor.getColumnIndex("curr_column_name")));
            channelInfo.setCurrDuration(cursor.getInt(cursor.getColumnIndex("curr_duration")));
            channelInfo.setCid(cursor.getInt(cursor.getColumnIndex("cid")));
            channelInfo.setNextTime(cursor.getString(cursor.getColumnIndex("next_column_time")));
            channelInfo.setNextTitle(cursor.getString(cursor.getColumnIndex("next_column_name")));
            channelInfo.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
            channelInfo.setAnd_play_url(cursor.getString(cursor.getColumnIndex("and_play_url")));
            // isHD is stored as 0 or 1, and any nonzero value reads back as true.
            channelInfo.setHd(cursor.getInt(cursor.getColumnIndex("isHD"))!=0);
            channelInfo.setEpgId(cursor.getInt(cursor.getColumnIndex("epg_id")));

            // The table holds only one now-playing entry, in play_url and play_tag. It is rebuilt
            // here as a one-element list so it matches what contentValue writes from the first
            // element of that list.
            ChannleNowPlay channleNowPlay = new ChannleNowPlay();
            channleNowPlay.setStyleImg(cursor.getString(cursor.getColumnIndex("play_url")));
            channleNowPlay.setStyleTag(cursor.getInt(cursor.getColumnIndex("play_tag")));
            channelInfo.setCatId(cursor.getInt(cursor.getColumnIndex("play_cat_id")));
            channelInfo.setParentId(cursor.getInt(cursor.getColumnIndex("parent_id")));

            //update
            channelInfo.setUpdateCount(cursor.getInt(cursor.getColumnIndex("update_count")));
            channelInfo.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));

            List<ChannleNowPlay> channleNowPlays = new ArrayList<>();
            channleNowPlays.add(channleNowPlay);
            channelInfo.setChannleNowPlays(channleNowPlays);

            //alias
            channelInfo.setAlias(cursor.getString(cursor.getColumnIndex("alias")));
        }

        return channelInfo;
    }


    /**
     * Inserts a full row built by contentValue. It returns the new row id, which matches
     * channel_id because that column is the integer primary key. It returns -1 when there is no
     * database or the insert fails, for example on a duplicate channel_id.
     */
    public long save(ChannelInfo channelInfo) {

        ContentValues parms = contentValue(channelInfo);

        SQLiteDatabase db = getDataBase();

        return  db != null ? db.insert(TABLENAME, null, parms):-1;
    }


    /**
     * Deletes the rows matching the caller's where clause and bound args. It does nothing when no
     * database is available.
     */
    public void delete(String where, String[] args) {

        SQLiteDatabase db = getDataBase();
        if(db != null)
            db.delete(TABLENAME, where, args);
    }

    /**
     * Writes only the values the caller supplies, for example from contentValueHot, to the row
     * whose channel_id equals the entity's id. The id is concatenated into the clause. It returns
     * the number of rows changed, or -1 when there is no database.
     */
    public int update(ChannelInfo channelInfo,ContentValues parms) {

        SQLiteDatabase db = getDataBase();

        return db != null?db.update(TABLENAME, parms, "channel_id=" + channelInfo.getId(), null):-1;
    }

    /**
     * Overwrites every column of the matching row, including hot and alias, with contentValue.
     */
    public int update(ChannelInfo channelInfo) {
        ContentValues parms = contentValue(channelInfo);

        SQLiteDatabase db = getDataBase();

        return db != null?db.update(TABLENAME, parms, "channel_id=" + channelInfo.getId(), null):-1;
    }

    /**
     * Puts the where text right after "where  1=1", so it must begin with a connective. For
     * example, where " and hot>0" with column "*" gives "select * from live_local_channel where
     * 1=1  and hot>0". A null where selects all rows.
     */
    public List<ChannelInfo> findObject(String column, String where) {

        if(where == null)
            where = "";

        String sql = "select " + column +" from " + TABLENAME + " where  1=1 "
                + where;

        return getList(sql);
    }

    /**
     * Holds only hot and progress, so that update(ChannelInfo, ContentValues) can refresh
     * popularity without touching the other columns.
     */
    public ContentValues contentValueHot(ChannelInfo channelinfo) {

        ContentValues parms = new ContentValues();
        parms.put("hot", channelinfo.getHot());
        parms.put("progress", channelinfo.getProgress());
        return parms;
    }
    /**
     * Builds a value for every column. save, update(ChannelInfo) and insertChannelInfo use it.
     */
    public ContentValues contentValue(ChannelInfo channelInfo){
        ContentValues parms = new ContentValues();
        parms.put("channel_id", channelInfo.getId());
        parms.put("channel_name", channelInfo.getName());
        parms.put("channel_icon", channelInfo.getIcon());
        parms.put("hot", channelInfo.getHot());
        parms.put("progress", channelInfo.getProgress());
        parms.put("uid", channelInfo.getUid());
        parms.put("curr_column_time", channelInfo.getCurrTime());
        parms.put("curr_duration",channelInfo.getCurrDuration());
        parms.put("curr_column_name", channelInfo.getCurrTitle());
        parms.put("next_column_time", channelInfo.getNextTime());
        parms.put("and_play_url",channelInfo.getAnd_play_url());
        parms.put("isHD",channelInfo.isHd()?1:0);
        parms.put("next_column_name", channelInfo.getNextTitle());
        parms.put("pid",channelInfo.getPid());
        parms.put("epg_id",channelInfo.getEpgId());
        parms.put("play_cat_id",channelInfo.getCatId());
        parms.put("parent_id",channelInfo.getParentId());
        //update
        parms.put("update_count",channelInfo.getUpdateCount());
        parms.put("update_time",channelInfo.getUpdateTime());

        parms.put("cid",channelInfo.getCid());
        List<ChannleNowPlay> channleNowPlays =  channelInfo.getChannleNowPlays();
        // With an empty list, or a null first element, play_url becomes a single space here. The
        // two other builders write an empty string instead. play_tag becomes -1 in all three.
        if(Utility.isEmpty(channleNowPlays)){
            parms.put("play_url"," ");
            parms.put("play_tag",-1);
        }else{

            ChannleNowPlay channleNowPlay = channleNowPlays.get(0);
            if(channleNowPlay!=null) {
                parms.put("play_url", channleNowPlay.getStyleImg());
                parms.put("play_tag", channleNowPlay.getStyleTag());
            }else{
                parms.put("play_url", " ");
                parms.put("play_tag", -1);
            }
        }
        //alias
        parms.put("alias", channelInfo.getAlias());
        return  parms;
    }

    /**
     * Same as contentValue except that hot is left out, so an update with these values keeps the
     * stored hot count. An empty now-play list gives play_url "".
     */
    public ContentValues contentValueUpdate(ChannelInfo channelInfo){
        ContentValues parms = new ContentValues();
        parms.put("channel_id", channelInfo.getId());
        parms.put("channel_name", channelInfo.getName());
        parms.put("channel_icon", channelInfo.getIcon());
        parms.put("progress", channelInfo.getProgress());
        parms.put("uid", channelInfo.getUid());
        parms.put("curr_column_time", channelInfo.getCurrTime());
        parms.put("curr_duration",channelInfo.getCurrDuration());
        parms.put("curr_column_name", channelInfo.getCurrTitle());
        parms.put("next_column_time", channelInfo.getNextTime());
        parms.put("next_column_name", channelInfo.getNextTitle());
        parms.put("and_play_url",channelInfo.getAnd_play_url());
        parms.put("isHD",channelInfo.isHd()?1:0);

        parms.put("pid",channelInfo.getPid());
        parms.put("epg_id",channelInfo.getEpgId());
        parms.put("play_cat_id",channelInfo.getCatId());
        parms.put("parent_id",channelInfo.getParentId());
        //update
        parms.put("update_count",channelInfo.getUpdateCount());
        parms.put("update_time",channelInfo.getUpdateTime());

        parms.put("cid",channelInfo.getCid());

        List<ChannleNowPlay> channleNowPlays =  channelInfo.getChannleNowPlays();
        if(Utility.isEmpty(channleNowPlays)){
            parms.put("play_url","");
            parms.put("play_tag",-1);
        }else{

            ChannleNowPlay channleNowPlay = channleNowPlays.get(0);
            if(channleNowPlay!=null) {
                parms.put("play_url", channleNowPlay.getStyleImg());
                parms.put("play_tag", channleNowPlay.getStyleTag());
            }else{
                parms.put("play_url", "");
                parms.put("play_tag", -1);
            }
        }
        //alias
        parms.put("alias", channelInfo.getAlias());
        return  parms;
    }

    /**
     * Leaves out channel_id, channel_name, channel_icon, hot and alias. An update with these
     * values refreshes the program and playback fields and keeps those five stored values.
     */
    public ContentValues contentValueCustomChannel(ChannelInfo channelInfo){
        ContentValues parms = new ContentValues();
        parms.put("progress", channelInfo.getProgress());
        parms.put("uid", channelInfo.getUid());
        parms.put("curr_column_time", channelInfo.getCurrTime());
        parms.put("curr_duration",channelInfo.getCurrDuration());
        parms.put("curr_column_name", channelInfo.getCurrTitle());
        parms.put("next_column_time", channelInfo.getNextTime());
        parms.put("next_column_name", channelInfo.getNextTitle());
        parms.put("and_play_url",channelInfo.getAnd_play_url());
        parms.put("isHD",channelInfo.isHd()?1:0);

        parms.put("pid",channelInfo.getPid());
        parms.put("epg_id",channelInfo.getEpgId());
        parms.put("play_cat_id",channelInfo.getCatId());
        parms.put("parent_id",channelInfo.getParentId());

        //update
        parms.put("update_count",channelInfo.getUpdateCount());
        parms.put("cid",channelInfo.getCid());
        parms.put("update_time",channelInfo.getUpdateTime());

        List<ChannleNowPlay> channleNowPlays =  channelInfo.getChannleNowPlays();
        if(Utility.isEmpty(channleNowPlays)){
            parms.put("play_url","");
            parms.put("play_tag",-1);
        }else{

            ChannleNowPlay channleNowPlay = channleNowPlays.get(0);
            if(channleNowPlay!=null) {
                parms.put("play_url", channleNowPlay.getStyleImg());
                parms.put("play_tag", channleNowPlay.getStyleTag());
            }else{
                parms.put("play_url", "");
                parms.put("play_tag", -1);
            }
        }
        return  parms;
    }

    /**
     * Writes one AreaChannel per comma-separated tag id. For example, tagId "2,7" gives two rows,
     * with tags "2" and "7". An empty tag string falls back to the single tag "4". customType is 1
     * for a custom channel and -1 otherwise.
     */
    private void insertAreaChannel(ChannelInfo channelInfo){
        if(channelInfo == null){
            return;
        }
        int customType = -1;
        if(channelInfo.isCustomChannel()){
            customType = 1;
        }
        String provider = YKanDataUtils.getProvider(mContext);
        String tagIDs = channelInfo.getTagId();
        String[] tagIDArray;
        if(Utility.isEmpty(tagIDs)){
            tagIDArray = new String[1];
            tagIDArray[0] = "4";
        }else{
            tagIDArray = tagIDs.split(",");
        }
        for(String tagID: tagIDArray){
            AreaChannel areaChannel = new AreaChannel(channelInfo.getAreaId(),
                    channelInfo.getId(),customType,
                    tagID,provider,
                    channelInfo.getControl(),
                    channelInfo.getSort());
            // A row is written only when the business object exists and the area id is positive.
            // With area id 0, nothing is inserted for any tag.
            if(mBusinessAreaChannel != null && areaChannel.getAreaId()>0){
                mBusinessAreaChannel.insertAreaChannel(areaChannel);
            }
        }
    }

    /**
     * Appends the where text as is after "SELECT * FROM live_local_channel ", so it must carry its
     * own WHERE or ORDER BY keyword. An empty where returns every row.
     */
    public List<ChannelInfo> getListChannelInfo(String where) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM " + TABLENAME + " ");
        if (!Utility.isEmpty(where)) {
            sql.append(where);
        }
        return getList(sql.toString());
    }

    public boolean insertChannelInfo(ChannelInfo channelInfo) {
        long resu = -1;
        ContentValues cv = contentValue(channelInfo);
        // The row id is the channel id, and a custom channel's can be -1, which insert also
        // returns on failure; so a failure is told by insertOrThrow's exception.
        try {
            // This call does not check getDataBase for null, unlike save and update.
            resu = getDataBase().insertOrThrow(getTableNameAndPK()[0], null, cv);
        } catch (SQLException e) {
            return false;
        }
        Logger.e("_NewID",""+resu);
        return true;
    }

    /**
     * Joins the ids with commas and ends the list with 0. For example, {"5","9"} becomes "5,9,0",
     * and an empty array still gives a valid "in(0)". Each matched row gets update_count raised by
     * one and update_time set to the current formatted time.
     */
    public void updateNoEPGByIds(String[] idsCount) {

        String ids = "";
        for(String id:idsCount){
            ids += id + ",";
        }
        ids += 0 +"";
        String sql = "update " + TABLENAME + " set update_count = update_count+1,update_time='" + DateTools.getFormatCurrentTimeString() + "' where channel_id in(" + ids + ");";

        getDataBase().execSQL(sql);
    }
    /**
     * Resets update_count to 0 on rows where the count is at least 3 and update_time is at least
     * Contants.SELECT_DURATION seconds old. strftime('%s') converts both times to epoch seconds.
     * For example, update_time 10:00:00 and now 12:00:00 give 7200, so the row resets when
     * SELECT_DURATION is 7200 or less. An empty update_time counts as the epoch, so such a row
     * always passes the time test.
     */
    public void updateChannelCompareMaxHour(){
        String times = DateTools.dateFormatNormal(DateTools.getFormatCurrentTimeToDate());
        String sql = " update "
                +TABLENAME
                +" set update_count = 0"
                + " where update_count >=3"
                + " and strftime('%s','"+times+"')"
                + "-strftime('%s',CASE WHEN update_time='' THEN '1970-01-01 00:00:00' ELSE update_time END ) >="+ Contants.SELECT_DURATION;
        getDataBase().execSQL(sql);
    }
}
