/*
 * Stores remote-control device records in the live_device SQLite table: it creates the table,
 * migrates older layouts step by step, turns cursor rows into RemoteControl objects and turns
 * objects back into ContentValues. Every insert and full update goes through createParms, so its
 * column mapping must agree with findModel and with the CREATE statement in onCreate. Queries
 * build SQL text and hand it to the base class's getList, with findModel as the override that maps
 * a row. The insert methods can fill device_id with a fresh 32-character hex UUID before writing.
 */
package com.norvelor.live.dal;

import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.utils.Utility;

import java.util.List;
import java.util.UUID;

public class SQLiteDALRemoteControl extends SQLiteDALBase {

    /**
     * Only the ALTER statements in onUpgrade use this field; every other statement spells
     * live_device literally, so a rename has to touch both.
     */
    private String TABLENAME="live_device";

    public SQLiteDALRemoteControl(Context pContext)
    {
        super(pContext);
    }

    @Override
    /**创建本表结构*/
    public void onCreate(SQLiteDatabase pDataBase)
    {
        // This column list is the newest layout, and it must hold every column that onUpgrade
        // adds, so that fresh installs and upgraded databases end up alike.
        StringBuilder createTableScript = new StringBuilder();
        createTableScript.append("\t CREATE  TABLE live_device( ");
        createTableScript.append("    [id]  INTEGER  PRIMARY KEY AUTOINCREMENT ");//编号
        createTableScript.append("   ,[device_id] [varchar(32)] NOT NULL DEFAULT '' ");
        createTableScript.append("\t ,[show_name] varchar(125) NOT NULL");//显示名称
        createTableScript.append("\t ,[cn_name] varchar(100) NOT NULL");//中文名称
        createTableScript.append("\t ,[en_name] VARCHAR(100)  ");//英文名称
        createTableScript.append("   ,[device_name] VARCHAR(20) ");//遥控器名称
        createTableScript.append("\t ,[device_model] VARCHAR(20) ");//遥控器型号
        createTableScript.append("\t ,[device_type]  VARCHAR(45) ");//遥控器类型
        createTableScript.append("\t ,[control_model] VARCHAR(20)");//控制型号
        createTableScript.append("\t ,[device_desc] VARCHAR(50) ");//设备描述
        createTableScript.append("\t ,[uid] integer NULL DEFAULT 0  ");//用户ID
        createTableScript.append("\t ,[remote_id] INTEGER  DEFAULT 0 ");//该类型遥控器ID
        // Defaults to 1, the same fallback createParms writes when the entity's type is empty.
        createTableScript.append("\t ,[be_rc_type] INTEGER  DEFAULT 1 ");
        createTableScript.append("\t ,[server_deviceid] varchar(32) DEFAULT '' ");//服务器数据库该遥控器记录的主键
        createTableScript.append("\t ,[source] varchar(1) DEFAULT 'Y' ");//来源，默认'Y'
        createTableScript.append("\t ,[conn_type] text DEFAULT '' ");//联网的设备记录连接的网络类型
        createTableScript.append("\t ,[device_addr] text DEFAULT '' ");//联网的设备记录连接的地址
        createTableScript.append("\t ,[interval_time] INTEGER  DEFAULT 0 ");//时间间隔
        createTableScript.append("\t )");
        pDataBase.execSQL(createTableScript.toString());
    }

    @Override
    /**升级时按旧版本号补齐表结构*/
    public void onUpgrade(SQLiteDatabase pDataBase,
                          int pOldVersion, int pNewVersion)
    {
        // 根据旧版本号依次执行后续版本的表结构变更（各case有意贯穿执行）
        switch (pOldVersion)
        {
            // Versions 1 to 3 lack server_deviceid, so they add it first and then fall through to
            // the version-4 rebuild, which copies that column over.
            case 1:
            case 2:
            case 3:
                pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN server_deviceid VARCHAR(32) DEFAULT '' ");
            case 4:
                // Version 4 rebuilds the table instead of altering it: create a copy with the new
                // layout, copy the 13 shared columns, drop the old table, then rename the copy.
                // The copy must come before the drop or every row is lost. The id column is not
                // copied, so rows get new autoincrement ids.
                pDataBase.execSQL("CREATE TABLE [live_device_tmp] ( "
                        + "[id]  INTEGER  PRIMARY KEY AUTOINCREMENT, "
                        + "[device_id] [varchar(32)] NOT NULL DEFAULT '', "
                        + "[show_name] [varchar(125)] NOT NULL, "
                        + "[cn_name] [varchar(100)] NOT NULL, "
                        + "[en_name] [VARCHAR(100)], "
                        + "[device_name] [VARCHAR(20)], "
                        + "[device_model] [VARCHAR(20)], "
                        + "[device_type] [VARCHAR(45)], "
                        + "[control_model] [VARCHAR(20)], "
                        + "[device_desc] [VARCHAR(50)], "
                        + "[uid] integer DEFAULT 0,  "
                        + "[remote_id] INTEGER DEFAULT 0,"
                        + "[be_rc_type] INTEGER DEFAULT 2,"
                        + "[server_deviceid] VARCHAR(32) DEFAULT '' "
                        + ") ");
                pDataBase.execSQL("insert into live_device_tmp(device_id,show_name,cn_name,en_name,device_name,"
                        + "device_model,device_type,control_model,device_desc,uid,remote_id,"
                        + "be_rc_type,server_deviceid) "
                        + "select device_id,show_name,cn_name,en_name,device_name,"
                        + "device_model,device_type,control_model,device_desc,uid,remote_id,"
                        + "be_rc_type,server_deviceid "
                        + "from live_device");
                pDataBase.execSQL("drop table live_device");
                pDataBase.execSQL("alter table live_device_tmp rename to live_device");
            // The rebuilt table has no source, conn_type, device_addr or interval_time, so after a
            // rebuild each later ADD COLUMN step runs in turn and the result matches onCreate.
            case 5:
            case 6:
                pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN source VARCHAR(1) DEFAULT 'Y' ");
            case 7:
                pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN conn_type text DEFAULT '' ");
                pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN device_addr text DEFAULT '' ");
            case 8:
            case 9:
                // Only this last step breaks; an old version of 0, or of 10 and up, hits default
                // and changes nothing.
                pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN interval_time INTEGER DEFAULT 0 ");
                break;
            default:
                break;
        }
    }



    @Override
    protected String[] getTableNameAndPK() {
        // Reports device_id, not the autoincrement id, as this table's key column.
        return new String[]{"live_device", "device_id"};
    }

    @Override
    /**创建数据实例对象*/
    protected Object findModel(Cursor pCursor)
    {
        RemoteControl _RemoteControl = null;
        // A cursor that Utility.isEmpty treats as empty gives null instead of an object, so
        // callers must handle a null model.
        if (!Utility.isEmpty(pCursor))
        {
            _RemoteControl = new RemoteControl();
            _RemoteControl.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
            _RemoteControl.setRcId(pCursor.getString(pCursor.getColumnIndex("device_id")));
            _RemoteControl.setServerId(pCursor.getString(pCursor.getColumnIndex("server_deviceid")));
            _RemoteControl.setRcName(pCursor.getString(pCursor.getColumnIndex("show_name")));
            _RemoteControl.setRcNameCH(pCursor.getString(pCursor.getColumnIndex("cn_name")));
            _RemoteControl.setRcNameEN(pCursor.getString(pCursor.getColumnIndex("en_name")));
            _RemoteControl.setRcSBName(pCursor.getString(pCursor.getColumnIndex("device_name")));
            // The pairing is crossed: RcSBModel maps to control_model and RcModel to device_model.
            // createParms uses the same pairing, so values keep their places on a round trip.
            _RemoteControl.setRcSBModel(pCursor.getString(pCursor.getColumnIndex("control_model")));
            _RemoteControl.setRcSBType(pCursor.getString(pCursor.getColumnIndex("device_type")));
            _RemoteControl.setRcModel(pCursor.getString(pCursor.getColumnIndex("device_model")));
            _RemoteControl.setRcDescription(pCursor.getString(pCursor.getColumnIndex("device_desc")));
            _RemoteControl.setRcUserID(pCursor.getInt(pCursor.getColumnIndex("uid")));
            _RemoteControl.setRcRemoteId(pCursor.getInt(pCursor.getColumnIndex("remote_id")));
            _RemoteControl.setRcType(pCursor.getInt(pCursor.getColumnIndex("be_rc_type")));
            _RemoteControl.setSource(pCursor.getString(pCursor.getColumnIndex("source")));
            _RemoteControl.setConnType(pCursor.getString(pCursor.getColumnIndex("conn_type")));
            _RemoteControl.setDeviceAddr(pCursor.getString(pCursor.getColumnIndex("device_addr")));
            _RemoteControl.setIntervalTime(pCursor.getInt(pCursor.getColumnIndex("interval_time")));
        }
        return _RemoteControl;
    }

    /**获取需要存储实体类的ContentValues*/
    public ContentValues createParms(RemoteControl pInfo)
    {
        // Empty uid and remote_id fall back to 0 and an empty be_rc_type to 1, which matches the
        // column defaults in onCreate.
        int defaultRemoteId = 0;
        // The id column is never put, so inserts receive an autoincrement id and updates leave id
        // unchanged.
        ContentValues _contentValues = new ContentValues();
        _contentValues.put("device_id", pInfo.getRcId());
        _contentValues.put("server_deviceid", pInfo.getServerId());
        _contentValues.put("show_name", pInfo.getRcName());
        _contentValues.put("cn_name", pInfo.getRcNameCH());
        _contentValues.put("en_name", pInfo.getRcNameEN());
        _contentValues.put("device_name", pInfo.getRcSBName());
        _contentValues.put("device_model", pInfo.getRcModel());
        _contentValues.put("device_type", pInfo.getRcSBType());
        _contentValues.put("control_model", pInfo.getRcSBModel());
        _contentValues.put("device_desc", pInfo.getRcDescription());
        _contentValues.put("uid", Utility.isEmpty(pInfo.getRcUserID()) ? 0 : pInfo.getRcUserID());
        _contentValues.put("remote_id", Utility.isEmpty(pInfo.getRcRemoteId()) ? defaultRemoteId : pInfo.getRcRemoteId());
        _contentValues.put("be_rc_type", Utility.isEmpty(pInfo.getRcType()) ? 1 : pInfo.getRcType());
        _contentValues.put("source", pInfo.getSource());
        _contentValues.put("conn_type", pInfo.getConnType());
        _contentValues.put("device_addr", pInfo.getDeviceAddr());
        _contentValues.put("interval_time", pInfo.getIntervalTime());
        return _contentValues;
    }

    /**新增一条数据*/
    public RemoteControl insertRemoteControl(RemoteControl pRemoteControl, String tag, boolean isAutoUUid)
    {
        // When isAutoUUid is true, device_id is overwritten with a random UUID minus its dashes,
        // 32 hex characters, which fits varchar(32). When it is false, the caller's id is stored
        // as given.
        if(isAutoUUid){
            pRemoteControl.setRcId(UUID.randomUUID().toString().replaceAll("-", ""));
        }
        ContentValues _ContentValues = createParms(pRemoteControl);

        long _NewID = getDataBase().insert(getTableNameAndPK()[0], null,
                _ContentValues);
        // insert returns -1 on failure, so any non-positive row id returns null. On success the
        // same object comes back with its device_id, but the database id is not set on it.
        return _NewID <= 0 ? null : pRemoteControl;
    }

    /**新增一条数据*/
    public boolean insertRemoteControl(RemoteControl pRemoteControl)
    {
        // Always overwrites device_id, even one the caller set, unlike the three-argument
        // overload.
        pRemoteControl.setRcId(UUID.randomUUID().toString().replaceAll("-", ""));
        ContentValues _ContentValues = createParms(pRemoteControl);

        long _NewID = getDataBase().insert(getTableNameAndPK()[0], null,
                _ContentValues);
        return _NewID > 0;
    }

    /**删除数据*/
    public boolean deleteRemoteControl(String pCondition)
    {

        // pCondition goes to the base class delete as a raw where clause.
        return delete(getTableNameAndPK()[0], pCondition);
    }

    /**更新数据*/
    public boolean updateRemoteControl(String pCondition,RemoteControl pRemoteControl)
    {
        // Every mapped column is written, so fields left null in the entity replace the stored
        // values. The condition is raw SQL with no bound arguments.
        ContentValues _ContentValues = createParms(pRemoteControl);

        int _AffectCount = getDataBase().update(getTableNameAndPK()[0],
                _ContentValues, pCondition, null);
        return (_AffectCount > 0);
    }

    /**更新数据*/
    public boolean updateRemoteControl(String pCondition ,ContentValues pContentValues)
    {
        // Writes only the columns present in pContentValues, which allows partial updates; true
        // means at least one row matched.
        int _AffectCount = getDataBase().update("live_device",pContentValues
                ,pCondition,null);
        return (_AffectCount > 0);
    }


    /**查询数据*/
    public List<RemoteControl> getRemoteControl(String pCondition)
    {
        String _SqlText = "SELECT * FROM live_device";
        if (!Utility.isEmpty(pCondition))
        {
            // The condition comes after where 1=1, so it must start with a connective: "and uid=5"
            // gives SELECT * FROM live_device where 1=1 and uid=5.
            _SqlText += (" where 1=1 " + pCondition);
        }
        return (List<RemoteControl>) getList(_SqlText);
    }


}
