/*
 * Stores remote-control settings in Android SharedPreferences. An instance built with a context
 * and a table name reads and writes typed key/value pairs in that one file, while the static
 * helpers open their own fixed files on every call. Air-conditioner state is kept as JSON under
 * "air_" plus the device ID, and saving it also copies the on/off flag into the remote-control
 * record through BusinessRemoteControl and raises Contants.isNeedRefresh. Strength writes are also
 * passed to the system volume through AudioUtil. Getters fall back to fixed defaults when a key is
 * absent.
 */
package com.zalsatec.ykds.ctrl.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.Contants;
import com.common.Utility;
import com.google.gson.reflect.TypeToken;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.air.Air;
import com.zalsatec.ykds.ctrl.utils.AudioUtil;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * @des 数据缓存工具类
 */

public class CtrlDataUtils {

    public static final String FILE_TOKEN = "ykan_token";   //用户Token
    public static final String FILE_ALL_TYPE = "ykan_all_device_type"; //分区绑定分类信息
    public static final String FILE_DEVICE_LIST = "ykan_device_list";
    public static final String FILE_CTRL = "ykan_ctrl"; //摇一摇等设置

    public static final String CTRL_IS_REVERSE = "is_reverse"; //频道是否逆序
    public static final String CTRL_SKIP_ADS = "skip_ads";  //跳过广告
    public static final String CTRL_SHAKE_PROMPT = "shake_prompt";  //摇一摇提示信息
    public static final String CTRL_SHAKE_ENABLE = "shake_enable";  //摇一摇是否启用
    public static final String IS_NEED_UPDATE = "is_need_update"; //是否需要更新
    public static final String CTRL_STB_USED_DEVICEID = "stb_used_deviceid"; //已下载该机顶盒遥控器按键的虚拟遥控器的ID

    public static final String CTRL_DEVICE_NAME = "device_name";    //当前使用的设备名称
    public static final String CTRL_DEVICE_TYPE_NAME = "device_type_name"; //设备类型名
    public static final String CTRL_DEVICE_TYPE_NAME2 = "device_type_name2"; //三级标题查找用
    public static final String CTRL_DEVICE_CODE = "device_code";    //当前使用的品牌分类的ID
    public static final String CTRL_DEVICE_TYPE = "device_type";    //当前使用的设备ID
    public static final String CTRL_DEVICE_CONNECT_TYPE = "device_connect_type"; // 控制连接
    public static final String CTRL_CONN_DEVICEADDR = "conn_device_addr";   //蓝牙MAC地址
    public static final String CTRL_CONN_DEVICEADDR_BLE = "conn_device_addr_BLE";   //BLE设备MAC地址
    public static final String CTRL_FIRST_TO_MATCH = "fisrt_to_match";
    public static final String CTRL_STRENGTH = "strength";
    public static final String CTRL_AUDIO = "Audio";
    public static final String CTRL_WIFI_DEVICE ="wifiDevice";
    public static final String CTRL_AIR_CONDITION="air_condition";
    public static final String MAC_ADDRESS = "macAddress";

    public static final String CTRL_CON_TYPE_STATUS = "contypestatus";//蓝牙连接状态

    public static final String CTRL_CON_DIALOG_IS_OPEN="dialog_is_open"; //适配弹窗是否打开

    public static final String CTRL_CON_ALERTHEADSETDIALOG="alertHeadsetDialog"; //保存本地缓存表名

    public static final String CTRL_DRIVER_CONFIGURL="driver_configurl"; //适配文件地址
    public static final String IS_SORT = "is_sort";

    //version
    public static final String WIFI_VERSION = "wifi_version";
    public static int WIFI_VERSION_VALUE;

    /**
     * Set only by the two-argument constructor; every instance read and write goes through it, so
     * instances must be built that way.
     */
    private SharedPreferences localPreferences = null;
    /**
     * Needed by the strength and audio methods, which hand it to AudioUtil.
     */
    private Context ctx;

    /**
     * Leaves both fields null, so only the static helpers can be used on an instance made this
     * way.
     */
    public CtrlDataUtils() {}

    private CtrlDataUtils(Context context) {
        this.ctx = context;
    }

    public CtrlDataUtils(Context context,String tableName) {
        this(context);
        // Each table name is a separate private preferences file; instances built with the same
        // name share data.
        localPreferences = context.getSharedPreferences(tableName,
                Context.MODE_PRIVATE);
    }

    /** * 添加数据到手机数据库 (String类型) * * @param key * @param value */
    public void setKeyValue(String key, String value) {
        // commit writes synchronously before returning; its success result is ignored here and in
        // the other setters.
        SharedPreferences.Editor editor = localPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /** * 添加数据到手机数据库 (boolean类型) * * @param key * @param value */
    public void setKeyValue(String key, boolean value) {
        SharedPreferences.Editor editor = localPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /** * 添加数据到手机数据库 (int类型) * * @param key * @param value */
    public void setKeyValue(String key, int value) {
        SharedPreferences.Editor editor = localPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /** * 添加数据到手机数据库 (long类型) * * @param key * @param value */
    public void setKeyValue(String key, long value) {
        SharedPreferences.Editor editor = localPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /** * 取得手机数据库中信息 (String类型) * * @param key * @return */
    public String getKeyStrValue(String key) {
        // An absent key gives "" rather than null, so callers cannot tell a missing value from a
        // stored empty one.
        return localPreferences.getString(key, "");
    }

    /** * 取得手机数据库中信息 (int类型) * * @param key * @return */
    public int getKeyIntValue(String key) {
        // An absent key reads as 0, the same as a stored 0.
        return localPreferences.getInt(key, 0);
    }

    /** * 取得手机数据库中信息 (boolean类型) * * @param key * @return */
    public boolean getKeyBoolValue(String key) {
        return localPreferences.getBoolean(key, false);
    }

    /** * 取得手机数据库中信息 (boolean类型) * * @param key * @return */
    public boolean getKeyBoolValue(String key, boolean value) {
        // Same as the one-argument form, but the caller chooses the value returned for an absent
        // key.
        return localPreferences.getBoolean(key, value);
    }

    /** * 取得手机数据库中信息 (long类型) * * @param key * @return */
    public long getKeyLongValue(String key) {
        return localPreferences.getLong(key, 0);
    }

    //清除数据/////////////////////////////////////
    public static void clearCache(Context context) {
        if (context == null)
            return;

        context.getSharedPreferences(FILE_ALL_TYPE, Context.MODE_PRIVATE).edit()
                .clear().commit();
        context.getSharedPreferences(FILE_DEVICE_LIST, Context.MODE_PRIVATE)
                .edit().clear().commit();
        context.getSharedPreferences(FILE_TOKEN, Context.MODE_PRIVATE).edit()
                .clear().commit();
    }

    /**
     * 保存虚拟空调的数据
     */
    public boolean saveAirConditionData(Context context, String deviceId, Air air) {
        // A null context returns false and nothing is saved or updated.
        if (context == null)
            return false;
        // For example, device ID "12" gives key "air_12"; getAirConditionData builds the same key
        // to read it back.
        final String KEY = "air_" + deviceId;
        Logger.e("getAirConditionData", "保存:" + air.toString() + "  key:" + KEY);
        //保存虚拟空调的设备开关状况
        boolean airSwitch = false;
        // Only 1 counts as on; every other value is treated as off.
        if(air.getAirSwitch() == 1) {
            airSwitch = true;
        }
        BusinessRemoteControl brc = new BusinessRemoteControl(context);
        RemoteControl rc = brc.getRemoteControl(deviceId);
        // The database copy is skipped when there is no record for the device or the table has no
        // is_switch column, but the JSON below is still saved.
        if(rc != null) {
            if(brc.checkColumnExists("is_switch")) {
                rc.setIs_switch(air.getAirSwitch() == 1 ? "1" : "0");
                brc.updateRemoteControlByID(rc);
            }
        }
        // Set even when no database row was updated.
        Contants.isNeedRefresh = true;
        SharedPreferences.Editor editor = localPreferences.edit();
        String infos = JsonUtil.parseToObjecta(air, Air.class);
        editor.putString(KEY, infos);
        editor.commit();
        // Returns the derived switch state, not whether the save worked.
        return airSwitch;
    }

    public Air getAirConditionData(String deviceId) {
        final String KEY = "air_" + deviceId;
        // A missing entry yields "", which is handed to the parser; the null check below covers
        // the case where no object comes back.
        String value = localPreferences.getString(KEY, "");
        Logger.e("getAirConditionData", "value:" + value + "  key:" + KEY);

        Air air = (Air) JsonUtil.parseObjecta(value, Air.class);
        if(air != null) {
            // Every loaded object has its mode array length reset to 5.
            air.setAirModeArryLength(5);
        }

        if (!Utility.isEmpty(air))
            Logger.e("getAirConditionData", "取出来:" + air.toString());
        return air;
    }

    public void setStrength(int strength) {
        // Saved first, then applied to the system volume, so a failing AudioUtil call still leaves
        // the value stored.
        SharedPreferences.Editor editor = localPreferences.edit();
        editor.putInt(CTRL_STRENGTH, strength);
        editor.commit();
        AudioUtil.setSystemVolume(ctx,strength);
    }

    public int getStrength() {
        // Before any strength is saved, the default comes from AudioUtil for the current context.
        return localPreferences.getInt(CTRL_STRENGTH, AudioUtil.getDefaultStrength(ctx));
    }

    public int getAudio(){
        // When CTRL_AUDIO was never stored, the maximum reported by AudioUtil is returned.
        return localPreferences.getInt(CTRL_AUDIO, AudioUtil.getAudioMax(ctx));
    }

    /**
     * Static, so it always writes to FILE_CTRL regardless of any instance's table; a null context
     * does nothing.
     */
    public static void setWifiDevice(Context context, WifiDevice wifiDevice) {
        if(context == null)
            return;
        SharedPreferences.Editor preferences = context.getSharedPreferences(CtrlDataUtils.FILE_CTRL
                ,Context.MODE_PRIVATE).edit();
        // The TypeToken passes the full WifiDevice type to the JSON layer for serialisation.
        String s = JsonUtil.parseToObjecta(wifiDevice, new TypeToken<WifiDevice>(){}.getType());
        preferences.putString(CtrlDataUtils.CTRL_WIFI_DEVICE,s).commit();
    }

    public static WifiDevice getWifiDevice(Context context) {
        String s = context.getSharedPreferences(CtrlDataUtils.FILE_CTRL
                ,Context.MODE_PRIVATE).getString(CtrlDataUtils.CTRL_WIFI_DEVICE,"");
        // A missing or empty entry returns null without calling the parser.
        if(Utility.isEmpty(s))
            return null;
        return (WifiDevice) JsonUtil.parseObjecta(s, new TypeToken<WifiDevice>() {
        }.getType());
    }

    //////////////保存连接状态缓存/////////////
    /*** 保存数据 ***/
    public static void setConTypeStatus(Context context, int type) {
        // MODE_MULTI_PROCESS makes Android reload the file when it is opened, so values written by
        // another process of the app are picked up.
        SharedPreferences.Editor preferences = context.getSharedPreferences(CTRL_CON_TYPE_STATUS, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit();
        preferences.putInt("com.zalsatec.ykds.con_type_status", type);
        Logger.e("CtrlDataUtils","setConTypeStatus:"+type);
        preferences.commit();
        preferences.apply();
    }

    /*** 获取数据 ****/
    public static int getConTypeStatus(Context context) {
        if (context == null)
            return 0;
        // Reads 0 when nothing was stored or when the context is null.
        int type = context.getSharedPreferences(CTRL_CON_TYPE_STATUS, Context.MODE_PRIVATE| Context.MODE_MULTI_PROCESS).getInt("com.zalsatec.ykds.con_type_status", 0);
        Logger.e("CtrlDataUtils","getConTypeStatus:"+type);
        return type;
    }
    //////////////保存连接状态缓存/////////////

    //////////////保存适配弹窗是否打开缓存/////////////
    /*** 保存数据 ***/
    public static void setIsOpen(Context context, boolean isOpen) {
        // Kept under key "isOpen" in the dialog_is_open file.
        SharedPreferences.Editor preferences = context.getSharedPreferences(CTRL_CON_DIALOG_IS_OPEN, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit();
        preferences.putBoolean("isOpen", isOpen);
        preferences.commit();
        preferences.apply();
    }

    /*** 获取数据 ****/
    public static boolean getIsOpen(Context context) {
        if (context == null)
            return false;
        // Returns false for a null context or a value never written.
        return context.getSharedPreferences(CTRL_CON_DIALOG_IS_OPEN, Context.MODE_PRIVATE| Context.MODE_MULTI_PROCESS).getBoolean("isOpen", false);
    }
    //////////////保存适配弹窗是否打开缓存/////////////

    //////////////保存适配页虚拟遥控器是否排序缓存/////////////
    /*** 保存数据 ***/
    public static void setIsSort(Context context, boolean isOpen) {
        // Writes to the same dialog_is_open file as setIsOpen, under the key "isSort", so the two
        // flags live side by side.
        SharedPreferences.Editor preferences = context.getSharedPreferences(CTRL_CON_DIALOG_IS_OPEN, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit();
        preferences.putBoolean("isSort", isOpen);
        preferences.commit();
        preferences.apply();
    }

    /*** 获取数据 ****/
    public static boolean getSort(Context context) {
        if (context == null)
            return false;
        return context.getSharedPreferences(CTRL_CON_DIALOG_IS_OPEN, Context.MODE_PRIVATE| Context.MODE_MULTI_PROCESS).getBoolean("isSort", false);
    }
    //////////////保存适配页虚拟遥控器是否排序缓存/////////////

    //////////////保存耳机权限弹窗缓存/////////////
    /*** 保存数据 ***/
    public static void setAlertHeadsetDialog(Context context, boolean isOpen) {
        if(context == null)
            return;
        // The file name and the key are the same constant string.
        SharedPreferences.Editor preferences = context.getSharedPreferences(CTRL_CON_ALERTHEADSETDIALOG, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit();
        preferences.putBoolean(CTRL_CON_ALERTHEADSETDIALOG, isOpen);
        preferences.commit();
        preferences.apply();
    }

    /*** 获取数据 ****/
    public static boolean getAlertHeadsetDialog(Context context) {
        if (context == null)
            return false;
        return context.getSharedPreferences(CTRL_CON_ALERTHEADSETDIALOG, Context.MODE_PRIVATE| Context.MODE_MULTI_PROCESS).getBoolean(CTRL_CON_ALERTHEADSETDIALOG, false);
    }
    //////////////保存耳机权限弹窗缓存/////////////

    //////////////第一次弹出大拇哥查找适配页缓存/////////////
    /*** 保存数据 ***/
    public static void setFirstMatch(Context context, boolean isfirst) {
        // Shares the alertHeadsetDialog file with the headset flag, under key "isfirst", and opens
        // it without MODE_MULTI_PROCESS.
        SharedPreferences.Editor preferences = context.getSharedPreferences(CTRL_CON_ALERTHEADSETDIALOG, Context.MODE_PRIVATE).edit();
        preferences.putBoolean("isfirst", isfirst);
        preferences.commit();
        preferences.apply();
    }

    /*** 获取数据 ****/
    public static boolean getFirstMatch(Context context) {
        if (context == null)
            return false;
        // Defaults to true, so before setFirstMatch is ever called this reports a first match; a
        // null context returns false instead.
        return context.getSharedPreferences(CTRL_CON_ALERTHEADSETDIALOG, Context.MODE_PRIVATE).getBoolean("isfirst", true);
    }
    //////////////第一次弹出大拇哥查找适配页缓存/////////////
}
