package com.dorlavex.yaokansdk.utils;

import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.CrashLog;
import com.dorlavex.yaokansdk.model.RcCmd;
import com.dorlavex.yaokansdk.model.RemoteCtrl;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.google.gson.Gson;
import com.zalsatec.ykds.ctrl.model.AirPower;

import org.litepal.crud.DataSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's local storage (LitePal): error log, devices, remotes and air-conditioner power.
 */
public class DBUtils {
    /** The key last sent per remote and key, for keys that alternate with a "_r" variant. */
    private static final Map<String, String> lastKeys = new HashMap<>();

    /**
     * Appends an entry to the error log, unless the SDK was told not to keep one.
     */
    public static void saveCrashLog(String tag, String msg) {
        if (!Calvirio.isSaveCrash()) return;
        new CrashLog(tag, msg, System.currentTimeMillis()).save();
    }

    public static String getErrorLog() {
        return new Gson().toJson(DataSupport.findAll(CrashLog.class));
    }

    public static List<YkDevice> getDeviceList() {
        return DataSupport.findAll(YkDevice.class);
    }

    public static List<RemoteCtrl> getRemoteControlList() {
        return DataSupport.findAll(RemoteCtrl.class);
    }

    /**
     * Keeps one power reading per mac: the latest.
     */
    public static void saveAirPower(AirPower power) {
        DataSupport.deleteAll(AirPower.class, "mac = ?", power.getMac());
        power.save();
    }

    /**
     * Whether the remote rid has a command with this value.
     */
    public static boolean isContainR(String rid, String value) {
        return DataSupport.where("rid = ? and value = ?", rid, value).findFirst(RcCmd.class) != null;
    }

    /**
     * For a key that has a "_r" variant: key and key + "_r" are sent in turn, starting with key.
     */
    public static synchronized String getLastKey(String rid, String key) {
        String id = rid + "/" + key;
        String next = key.equals(lastKeys.get(id)) ? key + "_r" : key;
        lastKeys.put(id, next);
        return next;
    }
}
