/*
 * Static helpers over LitePal's DataSupport API that store and look up the app's local records:
 * paired BLE MACs, RF codes, smart-plug devices, scenes, TV bindings, upload models and key/value
 * pairs, update info, location and an app-info row. Most methods are independent one-table queries
 * or saves. Several share the first YKAppInfo row: getAppInfo creates it on first use, and setUid,
 * setMacTime, saveMqttAddr, isInitAppId and getRegisterCode read or change that same row. Location
 * and UpdateInfo are also handled as single-row tables through findFirst, and the delete helpers
 * remove rows by device id or scene uuid across several tables.
 */
package com.zalsatec.ykds.ctrl.db;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dorlavex.yaokansdk.model.AppRandom;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yk.YKTools;
import com.zalsatec.ykds.ctrl.model.AirPower;
import com.zalsatec.ykds.ctrl.model.AppRegister;
import com.zalsatec.ykds.ctrl.model.BleInfo;
import com.zalsatec.ykds.ctrl.model.DBScheduler;
import com.zalsatec.ykds.ctrl.model.Location;
import com.zalsatec.ykds.ctrl.model.NetRfCode;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteVersion;
import com.zalsatec.ykds.ctrl.model.Road;
import com.zalsatec.ykds.ctrl.model.Scene;
import com.zalsatec.ykds.ctrl.model.SceneItem;
import com.zalsatec.ykds.ctrl.model.SpDevice;
import com.zalsatec.ykds.ctrl.model.StudyKey;
import com.zalsatec.ykds.ctrl.model.TVBinding;
import com.zalsatec.ykds.ctrl.model.UpLoadModel;
import com.zalsatec.ykds.ctrl.model.UpdateInfo;
import com.zalsatec.ykds.ctrl.model.UploadKey;
import com.zalsatec.ykds.ctrl.model.YKAppInfo;
import com.zalsatec.ykds.ctrl.model.YkScheduler;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LitePalUtils {
    public static final String TAG = LitePalUtils.class.getName();

    /**
     * Fallback that getProvince and getCity return when no Location row exists or its field is
     * empty.
     */
    static final String defaultProvince = "北京市";
    static final String defaultCity = "北京市";

    /**
     * True only when some AppRandom row has exactly this code; the count check skips the query
     * when the table is empty.
     */
    public static boolean hasRandom(String random) {
        if (DataSupport.count(AppRandom.class) == 0) {
            return false;
        }
        List<AppRandom> appRandoms = DataSupport.where("code = ?", random).find(AppRandom.class);

        return appRandoms.size() > 0;
    }

    /**
     * Returns an empty string unless both host and port are stored. Otherwise the JSON of an
     * AppRegister holding them is passed to YKTools.encode with 5 as its first argument, and the
     * literal "50" is put in front of the result.
     */
    public static String getRegisterCode() {
        String hex = "";
        if (isInitAppId()) {
            YKAppInfo appInfo = getAppInfo();
            AppRegister appRegister = new AppRegister(appInfo.getHost(), appInfo.getPort());
            hex = new YKTools().encode(5, new Gson().toJson(appRegister));
            hex = "50" + hex;
        }
        return hex;
    }

    /**
     * Saves only a non-empty MAC that is not already stored, so repeated calls with the same MAC
     * leave a single BleInfo row.
     */
    public static void saveBleInfo(String bleMac) {
        if (!TextUtils.isEmpty(bleMac) && !hasBleMac(bleMac)) {
            BleInfo bleInfo = new BleInfo();
            bleInfo.setMac(bleMac);
            bleInfo.save();
        }
    }

    /**
     * Full name of the first scene with this scene_id, or an empty string when there is no such
     * scene or its name is empty.
     */
    public static String getSceneBySic(String sceneId) {
        Scene scene = DataSupport.where("scene_id = ?", sceneId).findFirst(Scene.class);
        if (scene != null) {
            if (!TextUtils.isEmpty(scene.getAll_name())) {
                return scene.getAll_name();
            }
        }
        return "";
    }

    public static boolean hasBleMac(String mac) {
        BleInfo bleInfo = DataSupport.where("mac = ?", mac).findFirst(BleInfo.class);
        return bleInfo != null;
    }

    /**
     * The level is turned into a string because LitePal's where arguments are strings.
     */
    public static List<Road> getRoad(int level) {
        return DataSupport.where("level = ?", level + "").find(Road.class);
    }

    /**
     * The path acts as a unique key and the level is not checked. saveRoadPath(1, "a") followed by
     * saveRoadPath(2, "a") returns false the second time, and the stored level stays 1.
     */
    public static boolean saveRoadPath(int level, String path) {
        List<Road> roadList = DataSupport.where("path = ?", path).find(Road.class);
        if (roadList.size() > 0) {
            return false;
        }
        Road road = new Road();
        road.setLevel(level);
        road.setPath(path);
        road.save();
        return true;
    }

    /**
     * The MAC acts as a unique key: returns false without saving when any NetRfCode already has
     * it; otherwise the caller's own object is saved.
     */
    public static boolean saveNetRfCode(NetRfCode netRfCode) {
        List<NetRfCode> netRfCodeList = DataSupport.where("mac = ?", netRfCode.getMac()).find(NetRfCode.class);
        if (netRfCodeList.size() > 0) {
            return false;
        }
        netRfCode.save();
        return true;
    }

    public static List<NetRfCode> getNetRfCodeList() {
        return DataSupport.findAll(NetRfCode.class);
    }

    public static List<SpDevice> getSpDeviceList() {
        return DataSupport.findAll(SpDevice.class);
    }

    public static List<SpDevice> getSpDeviceList(String deviceId) {
        return DataSupport.where("device_id = ?", deviceId).find(SpDevice.class);
    }

    /**
     * The tag argument is matched against the ctrl_code column; all four values must match
     * exactly.
     */
    public static List<SpDevice> getSpDevice(String mac, String tag, String cmd_no, String road) {
        return DataSupport.where("mac = ? and ctrl_code = ? and cmd_no = ? and road = ?", mac, tag, cmd_no, road).find(SpDevice.class);
    }

    public static List<SpDevice> getSpDeviceListByCmdNo(String cmd_no) {
        return DataSupport.where("cmd_no = ?", cmd_no).find(SpDevice.class);
    }

    /**
     * First SpDevice for the device id, or null when there is none.
     */
    public static SpDevice getSpDevice(String did) {
        List<SpDevice> spDeviceList = getSpDeviceList(did);
        if (spDeviceList != null && spDeviceList.size() != 0) {
            return spDeviceList.get(0);
        }
        return null;
    }

    /**
     * Loads every SpDevice and compares tag and mac in memory. The first row matching both has its
     * status overwritten and persisted, then is returned; returns null when nothing matches.
     */
    public static SpDevice hasSpDevice(String tag, String mac, String status) {
        List<SpDevice> spDeviceList = DataSupport.findAll(SpDevice.class);
        if (spDeviceList != null && spDeviceList.size() > 0) {
            for (SpDevice spDevice : spDeviceList) {
                if (spDevice.getTag().equals(tag) && spDevice.getMac().equals(mac)) {
                    spDevice.setStatus(status);
                    spDevice.update(spDevice.getId());
                    return spDevice;
                }
            }
        }
        return null;
    }

    /**
     * Same four-field lookup as getSpDevice, but it filters on device_type instead of ctrl_code
     * and returns only the first row or null.
     */
    public static SpDevice hasSpDeviceT(String type, String mac, String cmd_no, String road) {
        List<SpDevice> spDeviceList = DataSupport.where("device_type = ? and mac = ? and cmd_no = ? and road = ?", type, mac, cmd_no, road).find(SpDevice.class);
        if (spDeviceList != null && spDeviceList.size() > 0) {
            return spDeviceList.get(0);
        }
        return null;
    }

    public static List<Scene> getScenes() {
        // Scenes come back sorted by their position column, ascending.
        return DataSupport.order("position").find(Scene.class);
    }

    public static List<SceneItem> getSceneItems(String uuid) {
        // An empty or null uuid returns a new empty list without querying.
        if (TextUtils.isEmpty(uuid)) {
            return new ArrayList<SceneItem>();
        }
        return DataSupport.where("uuid = ?", uuid).find(SceneItem.class);
    }

    public static TVBinding createTVBinding(String serverId, String remoteControlData, String remoteControlDataKey,
                                            String extra1, String extra2, String mac, String roleId) {
        TVBinding tvBinding = new TVBinding(serverId, remoteControlData, remoteControlDataKey, extra1, extra2, mac, roleId);
        tvBinding.save();
        return tvBinding;
    }

    /**
     * Uses getTvBinding, so only the first binding with this server id is changed; does nothing
     * when none exists.
     */
    public static void updateBing(String serverId, String remoteControlData, String remoteControlDataKey) {
        TVBinding tvBinding = getTvBinding(serverId);
        if (tvBinding != null) {
            tvBinding.setRcd_value(remoteControlData);
            tvBinding.setRcd_key_name(remoteControlDataKey);
            tvBinding.update(tvBinding.getId());
        }
    }

    /**
     * Returns at most two bindings for the server id, signal before power. A value containing the
     * POWER key is taken as power even if it also contains SIGNAL, because the POWER check runs
     * first and continues. Later rows replace earlier ones: rows [POWER a, SIGNAL b, POWER c] give
     * [b, c].
     */
    public static List<TVBinding> getTvBindings(String serId) {
        List<TVBinding> spDeviceList = DataSupport.where("server_id = ?", serId).find(TVBinding.class);
        List<TVBinding> tvBindings = new ArrayList<>();
        TVBinding power = null;
        TVBinding signal = null;
        for (TVBinding tvBinding : spDeviceList) {
            if (tvBinding.getRcd_value().contains(TVRemoteControlDataKey.POWER.getKey())) {
                power = tvBinding;
                continue;
            }
            if (tvBinding.getRcd_value().contains(TVRemoteControlDataKey.SIGNAL.getKey())) {
                signal = tvBinding;
                continue;
            }
        }
        if (signal != null) {
            tvBindings.add(signal);
        }
        if (power != null) {
            tvBindings.add(power);
        }
        return tvBindings;
    }

    /**
     * Scans all bindings and returns the first whose server_id equals the argument, or null when
     * the table is empty or nothing matches.
     */
    public static TVBinding getTvBinding(String serId) {
        List<TVBinding> spDeviceList = DataSupport.findAll(TVBinding.class);
        TVBinding ytbd = null;
        if (spDeviceList == null || spDeviceList.size() == 0) {
            return null;
        }
        for (TVBinding tvBinding : spDeviceList) {
            if (tvBinding.getServer_id().equals(serId)) {
                ytbd = tvBinding;
                break;
            }
        }
        return ytbd;
    }

    /**
     * Returns the model whose device_id equals the remote's rcId, creating and saving one when the
     * table is empty or nothing matches. Returns null only for a null remote. An empty rcId never
     * matches an existing row, so each such call creates a new model.
     */
    public static UpLoadModel getUploadModel(RemoteControl remoteControl) {
        List<UpLoadModel> all = DataSupport.findAll(UpLoadModel.class);
        UpLoadModel upLoadModel = null;
        boolean has = false;
        if (remoteControl != null) {
            if (all == null || all.size() == 0) {
                return createUploadModel(remoteControl.getRcId());
            }
            for (UpLoadModel u : all) {
                if (!TextUtils.isEmpty(remoteControl.getRcId()) && u.getDevice_id().equals(remoteControl.getRcId())) {
                    has = true;
                    upLoadModel = u;
                    break;
                }
            }

            if (!has) {
                upLoadModel = createUploadModel(remoteControl.getRcId());
            }
        }
        return upLoadModel;
    }

    /**
     * Clears everything tied to a device: upload keys and models, scene items whose rc_id is the
     * device, then its SpDevice rows.
     */
    public static void deleteData(String did) {
        deleteKeyAndModel(did);

        deleteDeviceInfo(did);

        DataSupport.deleteAll(SpDevice.class, "device_id = ?", did);
    }

    public static void deleteSP(String did) {
        DataSupport.deleteAll(SpDevice.class, "device_id = ?", did);
    }

    public static void deleteKeyAndModel(String did) {
        DataSupport.deleteAll(UploadKey.class, "device_id = ?", did);
        DataSupport.deleteAll(UpLoadModel.class, "device_id = ?", did);
    }

    /**
     * Items are removed before their scene; an empty uuid deletes nothing.
     */
    public static void deleteScene(String uuid) {

        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        DataSupport.deleteAll(SceneItem.class, "uuid = ?", uuid);
        DataSupport.deleteAll(Scene.class, "uuid = ?", uuid);
    }

    public static void deleteDeviceInfo(String did) {
        DataSupport.deleteAll(SceneItem.class, "rc_id = ?", did);
    }

    public static UpLoadModel createUploadModel(String did) {
        UpLoadModel upLoadModel = new UpLoadModel();
        // Records the handset model reported by the platform alongside the device id.
        upLoadModel.setPhone_model(Build.MODEL);
        upLoadModel.setDevice_id(did);
        upLoadModel.save();
        return upLoadModel;
    }

    public static UpdateInfo getUpdateInfo() {
        return DataSupport.findFirst(UpdateInfo.class);
    }

    /**
     * Treats UpdateInfo as one row. Both branches write the same five fields and save, so the
     * first row is overwritten if present and created otherwise.
     */
    public static UpdateInfo createUpdateInfo(int code, String version, String desc, int force_update, String url) {
        UpdateInfo updateInfo = DataSupport.findFirst(UpdateInfo.class);
        if (updateInfo == null) {
            updateInfo = new UpdateInfo();
            updateInfo.setCode(code);
            updateInfo.setVersion(version);
            updateInfo.setDesc(desc);
            updateInfo.setForce_update(force_update);
            updateInfo.setUrl(url);
            updateInfo.save();
        } else {
            updateInfo.setCode(code);
            updateInfo.setVersion(version);
            updateInfo.setDesc(desc);
            updateInfo.setForce_update(force_update);
            updateInfo.setUrl(url);
            updateInfo.save();
        }
        return updateInfo;
    }

    /**
     * No duplicate check: each call adds a new StudyKey row.
     */
    public static StudyKey createStudyKey(String did, String key, long s_time) {
        StudyKey studyKey = new StudyKey();
        studyKey.setKey(key);
        studyKey.setDevice_id(did);
        studyKey.setS_time(s_time);
        studyKey.save();

        return studyKey;
    }

    /**
     * True only for an exact match to one of the eight strings "1key" through "8key"; false for
     * null or empty.
     */
    private static boolean is433Key(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (key.equals("1key")
                    || key.equals("2key")
                    || key.equals("3key")
                    || key.equals("4key")
                    || key.equals("5key")
                    || key.equals("6key")
                    || key.equals("7key")
                    || key.equals("8key")
            ) {
                return true;
            }
        }
        return false;
    }


    /**
     * Uses a suffix match and the last matching row wins. With did "12", a row with device_id
     * "x12" matches; an empty did matches every row and yields the last one.
     */
    public static UpLoadModel getUpLoadModelForDid(String did) {
        List<UpLoadModel> all = DataSupport.findAll(UpLoadModel.class);
        UpLoadModel upLoadModel = null;
        for (UpLoadModel u : all) {
            if (u.getDevice_id().endsWith(did)) {
                upLoadModel = u;
            }
        }
        return upLoadModel;
    }


    /**
     * Upsert that ignores the call when any argument is empty. Every existing row of the device
     * whose key ends with the given key gets the new value, and a new row is inserted only when
     * none matched. Example: with stored key "ac_power", saveKeyValue(d, "power", "1") updates
     * that row instead of adding "power".
     */
    public static void saveKeyValue(String did, String key, String value) {
        if (TextUtils.isEmpty(did)) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        boolean has = false;// 是否存在
        List<UploadKey> uploadKeyList = DataSupport.where("device_id = ?", did).find(UploadKey.class);
        if (uploadKeyList == null || uploadKeyList.size() == 0) {
            UploadKey uploadKey = new UploadKey(did, key, value);
            uploadKey.save();
        } else {
            for (UploadKey uploadKey1 : uploadKeyList) {
                if (uploadKey1.getKey().endsWith(key)) {
                    uploadKey1.setValue(value);
                    uploadKey1.update(uploadKey1.getId());
                    has = true;
                }
            }
            if (!has) {
                UploadKey uploadKey = new UploadKey(did, key, value);
                uploadKey.save();
            }
        }
    }

    /**
     * Returns all pairs of whichever device owns the first UploadKey row; null when the table is
     * empty.
     */
    public static List<UploadKey> getSeriesKV() {
        UploadKey uploadKey = DataSupport.findFirst(UploadKey.class);
        if (uploadKey != null) {
            String device_id = uploadKey.getDevice_id();
            return DataSupport.where("device_id = ?", device_id).find(UploadKey.class);
        }
        return null;
    }

    public static List<UploadKey> getSeriesKvById(String did) {


        return DataSupport.where("device_id = ?", did).find(UploadKey.class);
    }

    /**
     * Keeps the app-info row and stores an empty uid, creating the row if needed.
     */
    public static void clearUid() {
        setUid("");
    }

    public static String getUid() {
        YKAppInfo ykAppInfo = DataSupport.findFirst(YKAppInfo.class);
        return ykAppInfo != null ? ykAppInfo.getUid() : "";
    }

    /**
     * False only when is_jump is exactly "0"; a null is_jump gives true because "0".equals(null)
     * is false.
     */
    public static boolean isJumpUpdate() {
        YKAppInfo ykAppInfo = getAppInfo();
        String is_jump = "0";
        if (ykAppInfo != null) {
            is_jump = ykAppInfo.getIs_jump();
        }
        return !"0".equals(is_jump);
    }

    /**
     * Creates the app-info row when missing; otherwise updates it and logs the count returned by
     * update.
     */
    public static void setUid(String uid) {
        YKAppInfo ykAppInfo = DataSupport.findFirst(YKAppInfo.class);
        if (ykAppInfo == null) {
            createYKAppinfo(uid);
        } else {
            int update = 0;
            ykAppInfo.setUid(uid);
            update = ykAppInfo.update(ykAppInfo.getId());
            Logger.e(TAG, "setUid" + update);
        }
    }

    /**
     * Never returns null. On the first call it saves an empty row, so later findFirst calls
     * elsewhere see that same row.
     */
    public static YKAppInfo getAppInfo() {
        YKAppInfo ykAppInfo = DataSupport.findFirst(YKAppInfo.class);
        if (ykAppInfo == null) {
            ykAppInfo = new YKAppInfo();
            ykAppInfo.save();
        }
        return ykAppInfo;
    }

    /**
     * True stores the current epoch milliseconds as a decimal string; false stores an empty
     * string.
     */
    public static void setMacTime(boolean setTime) {
        YKAppInfo appinfo = getAppInfo();
        if (setTime) {
            appinfo.setMac_time(System.currentTimeMillis() + "");
            appinfo.update(appinfo.getId());
        } else {
            appinfo.setMac_time("");
            appinfo.update(appinfo.getId());
        }
    }

    public static YKAppInfo createYKAppinfo(String uid) {
        YKAppInfo ykAppInfo = new YKAppInfo();
        ykAppInfo.setUid(uid);
        ykAppInfo.save();
        return ykAppInfo;
    }

    /**
     * Empties these nine tables; app info, location, AirPower, BleInfo, Road, NetRfCode and
     * RemoteVersion rows are kept.
     */
    public static void deleteAll() {
        DataSupport.deleteAll(DBScheduler.class);
        DataSupport.deleteAll(UpLoadModel.class);
        DataSupport.deleteAll(UploadKey.class);
        DataSupport.deleteAll(StudyKey.class);
        DataSupport.deleteAll(UpdateInfo.class);
        DataSupport.deleteAll(TVBinding.class);
        DataSupport.deleteAll(Scene.class);
        DataSupport.deleteAll(SceneItem.class);
        DataSupport.deleteAll(SpDevice.class);
    }

    /**
     * getAirPower returns a blank object when no row exists. A non-empty MAC on that result marks
     * an existing row to update in place; otherwise the blank object is filled and saved as a new
     * row.
     */
    public static void saveAirPower(AirPower airPower) {
        if (airPower == null) {
            return;
        }
        if (TextUtils.isEmpty(airPower.getMac())) {
            return;
        }
        AirPower a = getAirPower(airPower.getMac());
        if (!TextUtils.isEmpty(a.getMac())) {
            a.setPower(airPower.getPower());
            a.setPowerCon(airPower.getPowerCon());
            a.update(a.getId());
        } else {
            a.setMac(airPower.getMac());
            a.setPower(airPower.getPower());
            a.setPowerCon(airPower.getPowerCon());
            a.save();
        }
    }

    /**
     * Never null: returns the first row for the MAC, or a new unsaved AirPower for an empty MAC or
     * no match.
     */
    public static AirPower getAirPower(String mac) {
        AirPower airPower = null;
        if (!TextUtils.isEmpty(mac)) {
            List<AirPower> find = DataSupport.where("mac = ?", mac).find(AirPower.class);
            if (find != null && find.size() > 0) {
                airPower = find.get(0);
            }
        }
        if (airPower == null) {
            return new AirPower();
        }
        return airPower;
    }

    public static String getProvince() {
        int count = DataSupport.count(Location.class);
        if (count == 0) {
            return defaultProvince;
        }
        Location location = DataSupport.findFirst(Location.class);
        return TextUtils.isEmpty(location.getProvince()) ? defaultProvince : location.getProvince();
    }

    public static String getCity() {
        int count = DataSupport.count(Location.class);
        if (count == 0) {
            return defaultCity;
        }
        Location location = DataSupport.findFirst(Location.class);
        return TextUtils.isEmpty(location.getCity()) ? defaultCity : location.getCity();
    }

    /**
     * Keeps a single Location row: creates it when the table is empty, otherwise overwrites the
     * first one.
     */
    public static void saveArea(String province, String city) {
        int count = DataSupport.count(Location.class);
        if (count == 0) {
            new Location(province, city).save();
        } else {
            Location location = DataSupport.findFirst(Location.class);
            if (location != null) {
                location.setProvince(province);
                location.setCity(city);
                location.update(location.getId());
            }
        }
    }

    /**
     * True only when both host and port are non-empty; getAppInfo creates the row if it is
     * missing.
     */
    public static boolean isInitAppId() {
        YKAppInfo appInfo = getAppInfo();
        if (TextUtils.isEmpty(appInfo.getHost())) {
            return false;
        }
        if (TextUtils.isEmpty(appInfo.getPort())) {
            return false;
        }
        return true;
    }

    public static void saveMqttAddr(String host, String port) {
        // An empty host or port leaves the stored values untouched.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port)) {
            return;
        }
        YKAppInfo appInfo = getAppInfo();
        appInfo.setHost(host);
        appInfo.setPort(port);
        appInfo.update(appInfo.getId());
    }

    /**
     * Null when the table is empty or no row has this rc_id.
     */
    public static YkScheduler getYkScheduler(String rcid) {
        int count = DataSupport.count(YkScheduler.class);
        if (count == 0) {
            return null;
        }
        return DataSupport.where("rc_id = ?", rcid).findFirst(YkScheduler.class);
    }

    /**
     * Returns true when a version is stored or changed and false when the same version is already
     * recorded. Example: ("m","1") gives true, ("m","1") again gives false, and ("m","2") gives
     * true and replaces it.
     */
    public static boolean saveDeviceRemoteVersion(String mac, String version) {
        int count = DataSupport.count(RemoteVersion.class);
        if (count == 0) {
            RemoteVersion rm = new RemoteVersion();
            rm.setMac(mac);
            rm.setVersion(version);
            rm.save();
            return true;
        } else {
            RemoteVersion r = DataSupport.where("mac = ?", mac).findFirst(RemoteVersion.class);
            if (r == null) {
                RemoteVersion rm = new RemoteVersion();
                rm.setMac(mac);
                rm.setVersion(version);
                rm.save();
                return true;
            } else {
                if (version.equals(r.getVersion())) {
                    return false;
                } else {
                    r.setVersion(version);
                    r.update(r.getId());
                    return true;
                }
            }
        }
    }

    /**
     * Did of the first YkDevice with this MAC; an empty string for an empty MAC or no match.
     */
    public static String getDid(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return "";
        }
        DataSupport.findAll(YkDevice.class);
        YkDevice ykDevice = DataSupport.where("mac = ?", mac).findFirst(YkDevice.class);
        if (ykDevice != null) {
            return ykDevice.getDid();
        }
        return "";
    }
}
