/*
 * Stores remote-control records in the SQLite table live_device and maps them to and from
 * RemoteControl objects. onCreate builds the full current schema for new installs, while onUpgrade
 * reaches the same columns step by step from older versions. findModel turns a cursor row into a
 * RemoteControl, and createParms turns a RemoteControl into ContentValues; the insert and update
 * methods use it. When a column is added, it needs a matching change in onCreate, in onUpgrade,
 * and in both mapping methods. Version-2 records also keep their key commands as JSON in the
 * rccommand column.
 */
package com.zalsatec.ykds.ctrl.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.Utility;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.airv2.RcCommand;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;

/**
 * Data-access class for live_device; connection handling and the shared helpers getDataBase,
 * delete and getList come from SQLiteDALBase.
 */
public class SQLiteDALRemoteControl extends SQLiteDALBase {

    /**
     * Table name used by onUpgrade's ALTER statements and by the query and delete methods;
     * onCreate and the version-4 rebuild spell out live_device literally, so a rename has to
     * change those strings as well.
     */
    private String TABLENAME="live_device";

    public SQLiteDALRemoteControl(Context context) {
        super(context);
    }

    /**
     * Runs only when the database is first created, so it must already hold every column that the
     * upgrade steps add; a column missing here would be absent on new installs even though
     * upgraded installs have it.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        StringBuilder sb=new StringBuilder();
        sb.append("\t CREATE  TABLE live_device( ");
        sb.append("    [id]  INTEGER  PRIMARY KEY AUTOINCREMENT ");
        // device_id is the key that getTableNameAndPK reports and that deleteCtrl matches on; the
        // insert methods fill it with a 32-character hex UUID.
        sb.append("   ,[device_id] [varchar(32)] NOT NULL DEFAULT '' ");       //代表唯一id
        sb.append("\t ,[show_name] varchar(125) NOT NULL"); //代表显示名称
        sb.append("\t ,[cn_name] varchar(100) NOT NULL");
        sb.append("\t ,[en_name] VARCHAR(100)  ");
        sb.append("   ,[device_name] VARCHAR(20) ");
        sb.append("\t ,[device_model] VARCHAR(20) ");
        sb.append("\t ,[device_type]  VARCHAR(45) ");
        sb.append("\t ,[control_model] VARCHAR(20)");
        sb.append("\t ,[device_desc] VARCHAR(50) ");
        sb.append("\t ,[uid] integer NULL DEFAULT 0  ");
        sb.append("\t ,[remote_id] INTEGER  DEFAULT 0 ");
        sb.append("\t ,[be_rc_type] INTEGER  DEFAULT 1 ");
        sb.append("\t ,[server_deviceid] varchar(32) DEFAULT '' "); //代表服务器返回的id
        sb.append("\t ,[source] varchar(1) DEFAULT 'Y' "); //代表来源
        sb.append("\t ,[conn_type] text DEFAULT '' ");
        sb.append("\t ,[device_addr] text DEFAULT '' "); //代表mac的地址
        sb.append("\t ,[interval_time] INTEGER  DEFAULT 0 ");
        sb.append("\t ,[provider_id] text DEFAULT '' ");
        sb.append("\t ,[v] INTEGER  DEFAULT 0 ");  //代号红外灯的版本号
        sb.append("\t ,[codeset] INTEGER  DEFAULT 0 "); //代号codeset
        sb.append("\t ,[zip] INTEGER  DEFAULT 0 ");
        sb.append("\t ,[shared_link] text DEFAULT ''  ");
        sb.append("\t ,[encode] INTEGER  DEFAULT 0 ");
        sb.append("\t ,[ui] INTEGER  DEFAULT 0 "); //代号UI
        sb.append("\t ,[one] text DEFAULT ''  "); //代号one
        sb.append("\t ,[zero] text DEFAULT ''  "); //代号zero
        sb.append("\t ,[rccommand] text DEFAULT ''  "); //代号第二版遥控灯
        sb.append("\t ,[del] INTEGER  DEFAULT 0 "); //代表删除标识
        sb.append("\t ,[cloud_did] text DEFAULT ''  ");
        sb.append("\t ,[rc_command_type] text DEFAULT ''  ");
        sb.append("\t ,[study_id] text DEFAULT ''  ");
        sb.append("\t ,[room_name] text DEFAULT ''  ");
        sb.append("\t ,[is_switch] text DEFAULT ''  ");
        sb.append("\t ,[user_id] text DEFAULT ''  ");
        sb.append("\t ,[wifi_version] INTEGER  DEFAULT 0 ");
        sb.append("\t ,[position] INTEGER  DEFAULT 0 ");
        sb.append("\t ,[room_id] INTEGER  DEFAULT 0 ");
        sb.append("\t ,[bid] INTEGER  DEFAULT 0 ");
        sb.append("\t ,[sub_type] text DEFAULT ''  ");
        sb.append("\t ,[order_no] INTEGER DEFAULT ''  ");
        sb.append("\t ,[json] text DEFAULT ''  ");
        sb.append("\t ,[is_share] INTEGER  DEFAULT 0 ");
        sb.append("\t ,[did] text DEFAULT ''  ");
        sb.append("\t ,[rf_body] text DEFAULT ''  ");
        sb.append("\t ,[model_no] text DEFAULT ''  ");
        sb.append("\t )");
        database.execSQL(sb.toString());
    }

    /**
     * The cases have no break until the last one, so an old version runs its own step and every
     * later step. For example, oldVersion 16 adds sub_type, order_no, json, is_share, did, rf_body
     * and model_no, in that order; a version not listed here runs nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch(oldVersion){
            case 1:
            case 2:
            case 3:
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN server_deviceid VARCHAR(32) DEFAULT '' ");
            case 4:
                // Rebuilds the table by create, copy, drop and rename, because SQLite's ALTER
                // TABLE cannot change an existing column's definition; this copy gives be_rc_type
                // a default of 2.
                db.execSQL("CREATE TABLE [live_device_tmp] ( [id]  INTEGER  PRIMARY KEY AUTOINCREMENT, [device_id] [varchar(32)] NOT NULL DEFAULT '', [show_name] [varchar(125)] NOT NULL, [cn_name] [varchar(100)] NOT NULL, [en_name] [VARCHAR(100)], [device_name] [VARCHAR(20)], [device_model] [VARCHAR(20)], [device_type] [VARCHAR(45)], [control_model] [VARCHAR(20)], [device_desc] [VARCHAR(50)], [uid] integer DEFAULT 0,  [remote_id] INTEGER DEFAULT 0,[be_rc_type] INTEGER DEFAULT 2,[server_deviceid] VARCHAR(32) DEFAULT '' ) ");
                // The id column is not copied, so AUTOINCREMENT gives the copied rows new ids;
                // only the thirteen listed columns carry over into the new table.
                db.execSQL("insert into live_device_tmp(device_id,show_name,cn_name,en_name,device_name,device_model,device_type,control_model,device_desc,uid,remote_id,be_rc_type,server_deviceid) select device_id,show_name,cn_name,en_name,device_name,device_model,device_type,control_model,device_desc,uid,remote_id,be_rc_type,server_deviceid from live_device");
                db.execSQL("drop table live_device");
                // After the rename, later cases in the fall-through add columns to the rebuilt
                // table under the usual name.
                db.execSQL("alter table live_device_tmp rename to live_device");
            case 5:
            case 6:
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN source VARCHAR(1) DEFAULT 'Y' ");
            case 7:
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN conn_type text DEFAULT '' ");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN device_addr text DEFAULT '' ");
            case 8:
            case 9:
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN interval_time INTEGER DEFAULT 0 ");
            case 10:
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN provider_id text DEFAULT '' ");
            case 11:
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN v INTEGER DEFAULT  0 ");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN codeset INTEGER DEFAULT  0 ");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN zip INTEGER DEFAULT  0 ");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN shared_link text DEFAULT '' ");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN encode INTEGER DEFAULT  0 ");
            case 12:
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN ui INTEGER DEFAULT  0 ");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN one text DEFAULT '' ");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN zero text DEFAULT  0 ");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN rccommand text DEFAULT '' ");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN del INTEGER DEFAULT 0 ");
            case 13:
            case 14:
            case 15:
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN cloud_did text DEFAULT  '' ");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN rc_command_type text DEFAULT '' ");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN study_id text DEFAULT '' ");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN wifi_version INTEGER DEFAULT 0 ");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN position INTEGER DEFAULT 0 ");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN user_id text DEFAULT  '' ");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN room_name text DEFAULT  '' ");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN room_id INTEGER DEFAULT 0 ");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN bid INTEGER DEFAULT 0 ");
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN is_switch text DEFAULT  0 ");
            case 16:
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN sub_type text DEFAULT  0 ");
            case 17:
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN order_no INTEGER DEFAULT  0 ");
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN json text DEFAULT  '' ");
            case 24:
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN is_share INTEGER DEFAULT  0 ");
            case 25:
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN did text DEFAULT  '' ");
            case 26:
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN rf_body text DEFAULT  '' ");
            case 27:
                db.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN model_no text DEFAULT  '' ");
                // The only break, reached after the last step, so each upgrade path ends here with
                // the model_no column present.
                break;
        }

    }

    /**
     * Returns a new two-element array each call: index 0 is the table name and index 1 is the key
     * column; the insert, delete and update methods here read index 0.
     */
    @Override
    protected String[] getTableNameAndPK() {
        String[] names=new String[2];
        names[0]=this.TABLENAME;
        names[1]="device_id";
        return names;
    }

    /**
     * Builds one RemoteControl from the cursor's current row, or returns null when Utility.isEmpty
     * reports the cursor empty.
     */
    @Override
    protected Object findModel(Cursor cursor) {
        RemoteControl rc = null;
        if (!Utility.isEmpty(cursor)) {
            rc = new RemoteControl();
            rc.setId(cursor.getInt(cursor.getColumnIndex("id")));
            rc.setRcId(cursor.getString(cursor.getColumnIndex("device_id")));
            rc.setServerId(cursor.getString(cursor.getColumnIndex("server_deviceid")));
            rc.setRcName(cursor.getString(cursor.getColumnIndex("show_name")));
            rc.setRcNameCH(cursor.getString(cursor.getColumnIndex("cn_name")));
            rc.setRcNameEN(cursor.getString(cursor.getColumnIndex("en_name")));
            rc.setRcSBName(cursor.getString(cursor.getColumnIndex("device_name")));
            rc.setRcSBModel(cursor.getString(cursor.getColumnIndex("control_model")));
            rc.setRcSBType(cursor.getString(cursor.getColumnIndex("device_type")));
            rc.setRcModel(cursor.getString(cursor.getColumnIndex("device_model")));
            rc.setRcDescription(cursor.getString(cursor.getColumnIndex("device_desc")));
            rc.setRcUserID(cursor.getInt(cursor.getColumnIndex("uid")));
            rc.setRcRemoteId(cursor.getInt(cursor.getColumnIndex("remote_id")));
            rc.setRcType(cursor.getInt(cursor.getColumnIndex("be_rc_type")));
            rc.setSource(cursor.getString(cursor.getColumnIndex("source")));
            rc.setConnType(cursor.getString(cursor.getColumnIndex("conn_type")));
            rc.setDeviceAddr(cursor.getString(cursor.getColumnIndex("device_addr")));
            rc.setIntervalTime(cursor.getInt(cursor.getColumnIndex("interval_time")));
            rc.setProvider(cursor.getString(cursor.getColumnIndex("provider_id")));
            rc.setCodeset(cursor.getInt(cursor.getColumnIndex("codeset")));
            rc.setVersion(cursor.getInt(cursor.getColumnIndex("v")));
            rc.setZip(cursor.getInt(cursor.getColumnIndex("zip")));
            rc.setSharedLink(cursor.getString(cursor.getColumnIndex("shared_link")));
            rc.setEncode(cursor.getInt(cursor.getColumnIndex("encode")));
            rc.setUi(cursor.getInt(cursor.getColumnIndex("ui")));
            rc.setZero(cursor.getString(cursor.getColumnIndex("zero")));
            rc.setOne(cursor.getString(cursor.getColumnIndex("one")));
            rc.setDelete(cursor.getInt(cursor.getColumnIndex("del")));
            // Non-version-2 records keep this empty key list; the version check below replaces it.
            rc.setKeys(""); //默认设置为空

            // getColumnIndex returns -1 for a missing column, and the getter then throws. The
            // catch swallows that, so every field after the first failing column keeps the model's
            // default instead of losing the whole row.
            try{    //忽略读取这些列时的异常
                rc.setCloud_id(cursor.getString(cursor.getColumnIndex("cloud_did")));
                rc.setDevice_id(cursor.getString(cursor.getColumnIndex("cloud_did")));
                rc.setRc_command_type(cursor.getString(cursor.getColumnIndex("rc_command_type")));
                rc.setStudy_id(cursor.getString(cursor.getColumnIndex("study_id")));
                rc.setUid(cursor.getString(cursor.getColumnIndex("user_id")));
                rc.setRoom_name(cursor.getString(cursor.getColumnIndex("room_name")));
                rc.setIs_switch(cursor.getString(cursor.getColumnIndex("is_switch")));
                rc.setWifi_version(cursor.getInt(cursor.getColumnIndex("wifi_version")));
                // Both position and order_no on the model are filled from the order_no column; the
                // position column is not read.
                rc.setPosition(cursor.getInt(cursor.getColumnIndex("order_no")));
                rc.setOrder_no(cursor.getInt(cursor.getColumnIndex("order_no")));
                rc.setRoom_id(cursor.getInt(cursor.getColumnIndex("room_id")));
                rc.setBid(cursor.getInt(cursor.getColumnIndex("bid")));
                rc.setSub_type(cursor.getString(cursor.getColumnIndex("sub_type")));
                rc.setJson(cursor.getString(cursor.getColumnIndex("json")));
                rc.setIs_share(cursor.getInt(cursor.getColumnIndex("is_share")));
                rc.setDid(cursor.getString(cursor.getColumnIndex("did")));
                rc.setRf_body(cursor.getString(cursor.getColumnIndex("rf_body")));
                rc.setModel_no(cursor.getString(cursor.getColumnIndex("model_no")));
            }catch(Exception e){

            }
            // Only rows whose v column equals 2 get keys parsed from the rccommand JSON into
            // RcCommand objects; for any other v, keys stays "".
            if (rc.getVersion() == 2 ) {
                rc.setKeys(JsonUtil.parseObjecta(cursor.getString(cursor.getColumnIndex("rccommand")),RcCommand.class));
            }

        }

        return rc;
    }

    /**
     * Converts a RemoteControl to column values for both insert and update. Because device_id is
     * included, an update also writes the model's current id into the matched rows.
     */
    public ContentValues createParms(RemoteControl rc) {
        ContentValues values = new ContentValues();
        values.put("device_id", rc.getRcId());
        values.put("server_deviceid", rc.getServerId());
        values.put("show_name", rc.getRcName());
        values.put("cn_name", rc.getRcNameCH());
        values.put("en_name", rc.getRcNameEN());
        values.put("device_name", rc.getRcSBName());
        values.put("device_model", rc.getRcModel());
        values.put("device_type", rc.getRcSBType());
        values.put("control_model", rc.getRcSBModel());
        values.put("device_desc", rc.getRcDescription());
        // An empty uid or remote_id is stored as 0, and an empty type as 1, which matches the
        // column defaults in onCreate.
        values.put("uid", Utility.isEmpty(rc.getRcUserID())?0:rc.getRcUserID());
        values.put("remote_id", Utility.isEmpty(rc.getRcRemoteId())?0:rc.getRcRemoteId());
        values.put("be_rc_type", Utility.isEmpty(rc.getRcType())?1:rc.getRcType());
        values.put("source", rc.getSource());
        values.put("conn_type", rc.getConnType());
        values.put("device_addr", rc.getDeviceAddr());
        values.put("interval_time", rc.getIntervalTime());
        values.put("provider_id", rc.getProvider());
        values.put("v", rc.getVersion());
        values.put("codeset", rc.getCodeset());
        values.put("zip", rc.getZip());
        values.put("shared_link", rc.getSharedLink());
        values.put("encode", rc.getEncode());
        values.put("ui", rc.getUi());
        values.put("zero", rc.getZero());
        values.put("one", rc.getOne());
        values.put("del", rc.getDelete());
        // rccommand is cleared first, so a non-version-2 record, or a version-2 record whose keys
        // fail to serialise, is stored with an empty string.
        values.put("rccommand", "");
        try{
            Logger.e("createParms:c "+rc.getCloud_id());
            Logger.e("createParms:t "+rc.getRc_command_type());
            // These two columns are put only when non-empty. On update, an empty value leaves the
            // stored one unchanged; on insert, the column default '' applies.
            if(!TextUtils.isEmpty(rc.getCloud_id()))
                values.put("cloud_did",rc.getCloud_id());
            if(!TextUtils.isEmpty(rc.getRc_command_type()))
                values.put("rc_command_type",rc.getRc_command_type());
            values.put("study_id",rc.getStudy_id());
            values.put("user_id",rc.getUid());
            values.put("room_name",rc.getRoom_name());
            values.put("is_switch",rc.getIs_switch());
            values.put("wifi_version",rc.getWifi_version());
            values.put("position",rc.getOrder_no());
            values.put("order_no",rc.getOrder_no());
            values.put("room_id",rc.getRoom_id());
            values.put("bid",rc.getBid());
            values.put("sub_type",rc.getSub_type());
            values.put("json",rc.getJson());
            values.put("is_share",rc.getIs_share());
            values.put("did",rc.getDid());
            values.put("rf_body",rc.getRf_body());
            values.put("model_no",rc.getModel_no());
            Logger.e("createParms:c "+rc.getJson());
        }catch(Exception e){

        }

        // Version 2 is the only case that writes the keys as JSON, which is the format findModel
        // parses back for the same version.
        if (rc.getVersion() == 2) {
            try {
                values.put("rccommand", JsonUtil.toJson(rc.getKeys()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return values;
    }



    /**
     * Returns the same rc when the insert succeeds and null when it fails; SQLiteDatabase.insert
     * returns -1 on error.
     */
    public RemoteControl insertRemoteControl(RemoteControl rc,String rcId,boolean isRandom) {
        // With isRandom true, rc gets a new dashless UUID, 32 hex characters, as its device_id
        // before insert; otherwise the id already on rc is stored.
        if(isRandom){
            rc.setRcId(UUID.randomUUID().toString().replaceAll("-",""));
        }
        ContentValues insertValues = createParms(rc);
        // The third argument is the ContentValues from createParms; the second, nullColumnHack, is
        // null because those values are never empty.
        long id = getDataBase().insert(getTableNameAndPK()[0], null, insertValues);
        if (id > 0) {
            return rc;
        }
        return null;
    }

    /**
     * Always assigns a new device_id, overwriting any id already on rc, and reports whether the
     * row was inserted.
     */
    public boolean insertRemoteControl(RemoteControl rc) {
        rc.setRcId(UUID.randomUUID().toString().replaceAll("-",""));
        ContentValues insertValues = createParms(rc);
        long id = getDataBase().insert(getTableNameAndPK()[0], null, insertValues);
        if (id > 0) {
            return true;
        }
        return false;
    }

    /**
     * Passes the caller's where clause straight to the base class delete for this table.
     */
    public boolean deleteRemoteControl(String where) {
        return delete(getTableNameAndPK()[0], where);
    }

    /**
     * The where clause is used with no bind arguments, so any values must be written into it;
     * returns true only when at least one row was updated.
     */
    public boolean updateRemoteControl(String where, RemoteControl rc) {
        ContentValues ctu = createParms(rc);
        return getDataBase().update(getTableNameAndPK()[0], ctu, where, null) > 0;
    }

    /**
     * Reports whether the table's CREATE statement, as stored in sqlite_master, contains
     * columnName. SQLite rewrites that text on ADD COLUMN, so added columns count too.
     */
    public boolean checkColumnExists(String columnName) {
        boolean result = false ;
        Cursor cursor = null ;

        try{
            // LIKE with %name% matches by substring and ignores ASCII case, so "id" is also found
            // inside "device_id". Query errors are logged and give false.
            String sql = "select * from sqlite_master where name = ? and sql like ?" ;
            cursor = this.getDataBase().rawQuery( sql, new String[] { TABLENAME , "%" +columnName + "%" } ) ;
            if( null != cursor && cursor.moveToFirst() ) {
                result = true ;
            }

        }catch(Exception e){
            Logger.e("DATABASE", "checkColumnExists..." + e.getMessage()) ;

        }finally{
            if( null != cursor && !cursor.isClosed() ){
                cursor.close();
            }
        }

        return result ;
    }

    /**
     * Updates with raw ContentValues, so only the given columns change, unlike the RemoteControl
     * overload, which writes every mapped column.
     */
    public boolean updateRemoteControl(String where, ContentValues c) {
        return getDataBase().update(TABLENAME, c, where, null) > 0;
    }

    /*** 从数据库删除红外灯*/
    public boolean deleteCtrl(String rcId){
        return getDataBase().delete(TABLENAME, "device_id = ?", new String[]{rcId}) > 0;
    }

    /*** 从数据库删除红外灯*/
    public boolean deleteCtrlByMac(String mac) {
        return getDataBase().delete(TABLENAME, "device_addr = ?", new String[]{mac}) > 0;
    }

    /**
     * Removes the rows whose is_share is 1; the value is bound as text, and SQLite's integer
     * affinity on is_share still makes it match.
     */
    public boolean deleteShareCtrl() {
        return getDataBase().delete(TABLENAME, "is_share = ?", new String[]{"1"}) > 0;
    }

    /*** 删除所有数据*/
    public boolean deleteAll() {
        // AUTOINCREMENT ids start at 1, so id > 0 matches every row; returns false when the table
        // was already empty.
        return getDataBase().delete(TABLENAME, "id > ?", new String[]{"0"}) > 0;
    }

    /**
     * Loads rows through the base class getList, using this class's SELECT on live_device.
     */
    public List<RemoteControl> getRemoteControl(String where) {
        String sql = "SELECT * FROM " + TABLENAME;
        // The filter is appended after "where 1=1 ", so it must start with a connector. For
        // example, "and del = 0" gives "SELECT * FROM live_device where 1=1 and del = 0"; an empty
        // filter returns every row.
        if (!Utility.isEmpty(where)) {
            sql = sql + " where 1=1 " + where;
        }
        return getList(sql);
    }
}
