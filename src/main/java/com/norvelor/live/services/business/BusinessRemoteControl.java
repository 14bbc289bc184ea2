/*
 * Reads and writes remote-control records through SQLiteDALRemoteControl, building the SQL
 * condition fragments that the DAL's query, update and delete calls take. Lookups by id, name or
 * description quote their values with escapeSql and return the first or only match, or null.
 * Seeding either takes a supplied list or parses the bundled boxbrands.csv asset into records. It
 * then inserts or updates each record and saves the first one's id through
 * YKanDataUtils.stroedeviceId as the default remote.
 */
package com.norvelor.live.services.business;

import com.zalsatec.ykds.sys.business.BusinessBase;
import android.content.Context;

import com.norvelor.live.dal.SQLiteDALRemoteControl;
import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class BusinessRemoteControl extends BusinessBase {
    public static final String TAG = BusinessRemoteControl.class.getSimpleName();

    /**
     * One DAL instance per business object, created in the constructor and used by every method.
     */
    private SQLiteDALRemoteControl mSqLiteDALRemoteControl;

    public BusinessRemoteControl(Context pContext) {
        super(pContext);
        mSqLiteDALRemoteControl = new SQLiteDALRemoteControl(pContext);
    }

    // 单引号加倍，使值留在SQL字符串字面量内
    private static String escapeSql(String value) {
        // For example, O'Brien becomes O''Brien; null stays null, and Java string concatenation
        // then writes the text null into the condition.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 向数据库表添加遥控器信息
     *
     * @param pInfo 信息
     */
    public boolean insertRemoteControl(RemoteControl pInfo) {
        boolean _result = false;
        _result = mSqLiteDALRemoteControl.insertRemoteControl(pInfo);
        return _result;
    }

    public RemoteControl insertRemoteControl(RemoteControl pInfo,  String tag,boolean isAutoUUid) {
        return mSqLiteDALRemoteControl.insertRemoteControl(pInfo, "",isAutoUUid);
    }

    /**
     * 删除一条遥控器信息
     *
     * @param pRcID 信息
     */
    public boolean deleteRemoteControlByRcID(String pRcID) {
        boolean _result = false;

        // The condition starts with AND, so it can follow the DAL's own WHERE clause and the WHERE
        // 1=1 prefix below.
        String _condition = " AND device_id = '" + escapeSql(pRcID) + "'";
        String _conditionDelete = " DELETE  FROM live_control_data WHERE 1=1 " + _condition;
        try {
            // The record delete comes first, then the raw delete removes the same device_id from
            // live_control_data; if either throws, the method returns false even when the first
            // one has already run.
            mSqLiteDALRemoteControl.deleteRemoteControl(_condition);
            mSqLiteDALRemoteControl.execSql(_conditionDelete, null);
            _result = true;
        } catch (Exception e) {

        }

        return _result;
    }

    /**
     * 根据条件更新信息
     *
     * @param pRemoteControl 信息
     */
    public boolean updateRemoteControlByID(RemoteControl pRemoteControl) {
        boolean _result = false;

        // This condition has no leading AND, unlike the query and delete conditions, because
        // updateRemoteControl takes it as the whole match clause.
        String _condition = " device_id = '" + escapeSql(pRemoteControl.getRcId()) + "'";
        _result = mSqLiteDALRemoteControl.updateRemoteControl(_condition, pRemoteControl);

        return _result;
    }

    public List<RemoteControl> getRemoteControlList(String pCondition) {
        List<RemoteControl> _List;
        _List = mSqLiteDALRemoteControl.getRemoteControl(pCondition);
        return _List;
    }

    public RemoteControl getRemoteByDesc(String pCondition) {
        String sql = " and device_desc='" + escapeSql(pCondition) + "'";
        List<RemoteControl> list = getRemoteControlList(sql);
        // Returns the first match in the DAL's row order, or null when nothing matches.
        return !Utility.isEmpty(list) ? list.get(0) : null;
    }

    public RemoteControl getRemoteByName(String name) {
        // The device_desc is null filter leaves out records that carry a description, which
        // getRemoteByDesc finds instead.
        String sql = " and show_name='" + escapeSql(name) + "' and device_desc is null ";
        List<RemoteControl> list = getRemoteControlList(sql);
        return !Utility.isEmpty(list) ? list.get(0) : null;
    }

    /**
     * 获取一条遥控器信息
     *
     * @param pRcID 信息
     */
    public RemoteControl getRemoteControl(String pRcID) {
        List<RemoteControl> _List;

        String _condition = " and device_id = '" + escapeSql(pRcID) + "'";
        _List = mSqLiteDALRemoteControl.getRemoteControl(_condition);
        // Exactly one row is required; both zero and several matches for the id give null.
        if (_List.size() == 1) {
            return _List.get(0);
        } else {
            return null;
        }
    }

    /**
     * 获取一条数据类型
     *
     * @param pRcID 信息
     */
    public String getDeviceType(String pRcID) {
        String device_type = null;
        // Each call to getRemoteControl runs its own query, so the record is read twice here.
        if (!Utility.isEmpty(getRemoteControl(pRcID))) {
            device_type = getRemoteControl(pRcID).getRcSBType();
        }
        return device_type;
    }

    /**
     * 获取一条数据名称
     *
     * @param pRcID 信息
     */
    public String getDevicName(String pRcID) {
        String device_name = null;
        if (!Utility.isEmpty(getRemoteControl(pRcID))) {
            device_name = getRemoteControl(pRcID).getRcName();
        }
        return device_name;
    }


    /**
     * 判断遥控器名称是否已被其他遥控器使用
     *
     * @param pRcName 名称
     * @param pRcId   排除的遥控器
     */
    public boolean isExistRemoteControlByNameDeviceId(String pRcName, String pRcId) {
        List<RemoteControl> _List;
        boolean _flag = false;

        String _condition = " AND show_name = '" + escapeSql(pRcName) + "'";
        // When an id is given, that remote is excluded, so keeping its own current name does not
        // count as a clash; with no id, any remote with the name counts.
        if (!Utility.isEmpty(pRcId)) {
            _condition = _condition + " AND device_id <> '" + escapeSql(pRcId) + "'";
        }
        _List = mSqLiteDALRemoteControl.getRemoteControl(_condition);
        if (_List.size() > 0) {
            _flag = true;
        }

        return _flag;
    }

    /**
     * 初始化一个默认遥控器
     */
    public RemoteControl initDefaultRemoteControl(RemoteControl pRemoteControl, boolean isAutoUUid) {
        RemoteControl mRemoteControl;
        String localInitRemoteControlDefaultId;
        if (Utility.isEmpty(pRemoteControl)) {
            // With no record supplied, the first entry parsed from the CSV asset is used.
            pRemoteControl = initDefaultDataByFile().get(0);
        }

        // The record returned by the insert supplies the id that is stored as the default remote.
        mRemoteControl = mSqLiteDALRemoteControl.insertRemoteControl(pRemoteControl, "", isAutoUUid);
        localInitRemoteControlDefaultId = mRemoteControl.getRcId();
        YKanDataUtils.stroedeviceId(localInitRemoteControlDefaultId, getContext());
        return mRemoteControl;
    }

    /**
     * 初始化内置遥控器数据
     */
    public List<RemoteControl> initDefaultData(List<RemoteControl> pListRemoteControls, boolean isAutoUUid) {
        RemoteControl _remoteControl;
        List<RemoteControl> listRemoteControls = new ArrayList<RemoteControl>();
        String localInitRemoteControlDefaultId = "";
        // An empty or null list is replaced by the CSV asset's entries.
        if (Utility.isEmpty(pListRemoteControls)) {
            pListRemoteControls = initDefaultDataByFile();
        }

        try {
            if (pListRemoteControls != null && pListRemoteControls.size() > 0) {
                for (int i = 0; i < pListRemoteControls.size(); i++) {
                    _remoteControl = pListRemoteControls.get(i);
                    // A record whose id already exists is updated in place; otherwise the insert's
                    // returned object replaces it in the result list.
                    if (getRemoteControl(_remoteControl.getRcId()) != null) {
                        updateRemoteControlByID(_remoteControl);
                    } else {
                        _remoteControl = insertRemoteControl(_remoteControl, "", isAutoUUid);
                    }
                    // Only the first processed entry's id becomes the default remote id.
                    if (i == 0) {
                        localInitRemoteControlDefaultId = _remoteControl.getRcId();
                    }
                    listRemoteControls.add(_remoteControl);
                }
            }
        } catch (Exception ex) {
            Log.i(TAG, TAG + ex.getMessage());
        } finally {
            // Runs even after an exception, so if the first entry fails or the list is empty, the
            // starting value assigned above is stored.
            YKanDataUtils.stroedeviceId(localInitRemoteControlDefaultId, getContext());
        }
        return listRemoteControls;
    }

    private List<RemoteControl> initDefaultDataByFile() {
        List<RemoteControl> listRemoteControls = new ArrayList<>();
        InputStream in = null;
        String line = null;
        BufferedReader reader = null;

        try {
            in = getContext().getAssets().open("boxbrands.csv");
            // The asset's available byte count is passed as the reader's buffer size.
            reader = new BufferedReader(new InputStreamReader(in), in.available());

            //跳过无用的标题行
            while ((line = reader.readLine()) != null) {
                // The header row starts with brandid and yields no record.
                if (line.startsWith("brandid")) {
                    continue;
                }
                String[] rcInfo = line.split(",");
                // A line needs at least four comma-separated fields; only fields 1 and 2 are read.
                // Commas inside quoted fields are not treated specially.
                if (rcInfo.length > 3) {
                    RemoteControl _remoteControl = new RemoteControl();
                    String rcName = rcInfo[1].toString();
                    //名称与type用\n连接，用于显示Type列
                    String type = rcInfo[2].toString();
                    // A leading quote is removed, and a trailing quote only when the leading one
                    // was, so "ABC" becomes ABC and "ABC becomes ABC.
                    if (type.indexOf("\"") == 0) {
                        type = type.substring(1, type.length());
                        if (type.lastIndexOf("\"") == type.length() - 1) {
                            type = type.substring(0, type.length() - 1);
                        }
                    }
                    _remoteControl.setRcName(rcName + "\n" + type);
                    _remoteControl.setRcNameCH(rcName);//原遥控器名称
                    _remoteControl.setRcSBModel(type);//红外设备type
                    // Every record parsed from the file gets type "1".
                    _remoteControl.setRcSBType("1");
                    listRemoteControls.add(_remoteControl);
                }
            }

        } catch (IOException e) {
            Log.e(TAG, "" + e.getMessage());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                Log.e(TAG, TAG + e.getMessage());
            }
        }
        return listRemoteControls;
    }

    public List<RemoteControl> getListRemoteControlByType(String type) {
        // type is inserted unquoted, so it must be a numeric literal; results are ordered newest
        // id first.
        String sql = " and device_type=" + type + " order by id desc;";
        return getRemoteControlList(sql);
    }

    public List<RemoteControl> getListRemoteControlBySTBType() {
        // Types 1, 4 and 11 are grouped here; the next query adds type 2 to the same set.
        String sql = " and device_type in (1,4,11) order by id desc;";
        return getRemoteControlList(sql);
    }

    public List<RemoteControl> getListRemoteControlBySTBAndTVType() {
        String sql = " and device_type in (1,2,4,11) order by id desc;";
        return getRemoteControlList(sql);
    }

}
