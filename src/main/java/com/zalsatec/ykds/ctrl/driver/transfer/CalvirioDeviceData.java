package com.zalsatec.ykds.ctrl.driver.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.common.Contants;
import com.common.Utility;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.api.IYkanCtrl;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.DriverYK;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.Brandname;
import com.zalsatec.ykds.ctrl.model.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.Key;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.model.SycUserDeviceModel;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.osm.OSMResult;
import com.zalsatec.ykds.ctrl.server.SycUserRemoteDeviceService;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The remote library of the app's cloud (IYkanCtrl) as a device-data source for the matching
 * screens: brands of a device type, the candidate remotes of a brand (brc, the current one at
 * groupIndex), test sends of a candidate through the current driver, and saving the chosen
 * candidate as a local remote with its keys. The static helpers sync local remotes to the user's
 * cloud list and store learned or downloaded key codes.
 */
public class CalvirioDeviceData extends AbstractDeviceData {

    private static final String TAG = CalvirioDeviceData.class.getSimpleName();
    /** Candidates asked for in one go. */
    private static final int PAGE_SIZE = 200;
    /** Room id that stands for "no room" (sent as zone 0). */
    private static final int NO_ROOM = 1000;

    private final IYkanCtrl ykanCtrl;

    public CalvirioDeviceData(Context ctx) {
        super(ctx);
        ykanCtrl = new YkanCtrlImpl(ctx);
        // Screens clear the candidate list before any brand was loaded.
        brc = new BrandnameRemoteControl();
        brc.setResults(new ArrayList<RemoteControl>());
    }

    // ---- brands and candidates ----

    @Override
    public List<String> getDeviceTypes() {
        return Arrays.asList(ctx.getResources().getStringArray(R.array.device_type));
    }

    /**
     * The brands of a device type, sorted by the spelling of their names.
     */
    @Override
    public Brandname getDeviceBrands(int index) {
        Brandname brandname = ykanCtrl.getBrandname(index + "");
        if (brandname != null && brandname.getResults() != null && !brandname.getResults().isEmpty()) {
            List<Results> sorted = filledData(brandname.getResults());
            Collections.sort(sorted, pinyinComparator);
            brandname.setResults(sorted);
        }
        brandName = brandname;
        groupIndex = 0;
        return brandname;
    }

    /**
     * The candidate remotes of a brand (params is its Results entry); they become brc.
     */
    @Override
    public BrandnameRemoteControl getDeviceResults(int index, Object params) {
        Results brand = (Results) params;
        brc = ykanCtrl.getBrandnameRemoteControl(index, brand.getBid() + "", 0, PAGE_SIZE);
        groupIndex = 0;
        return brc;
    }

    /**
     * The candidates of a brand for one-step matching (OSM); they become brc.
     */
    @Override
    public BrandnameRemoteControl getOSMDeviceResults(int index, Object params) {
        Results brand = (Results) params;
        brc = ykanCtrl.getBrandnameOSMRemoteControl(index, brand.getBid() + "", 0, PAGE_SIZE);
        groupIndex = 0;
        return brc;
    }

    /**
     * Makes the library remote rid the only candidate, for one-key matching.
     */
    public void initOneKey(String rid) {
        RemoteControl remoteControl = new RemoteControl();
        remoteControl.setServerId(rid);
        List<RemoteControl> list = new ArrayList<>();
        list.add(remoteControl);
        brc = new BrandnameRemoteControl();
        brc.setResults(list);
        brc.setTotal(1);
        groupIndex = 0;
    }

    @Override
    public String getCurrDeviceName() {
        if (brc == null || brc.getResults() == null || groupIndex < 0 || groupIndex >= brc.getResults().size()) {
            return "";
        }
        return brc.getResults().get(groupIndex).getRcName();
    }

    @Override
    public boolean isOSMMode(int mode) {
        return false;
    }

    @Override
    public int getCurrentType() {
        return TYPE_CALVIRIO;
    }

    /**
     * The cloud library keeps no default remote on the phone, so there is nothing to set up.
     */
    @Override
    public RemoteControl initDevice(String deviceName, String electricalType) {
        return null;
    }

    // ---- saving the chosen candidate ----

    /**
     * Downloads the current candidate (brc at groupIndex) with its keys and saves it as a local
     * remote of the given device type.
     *
     * @param typeId       the device type
     * @param codesetIndex unused index of the code set
     * @param brand        the brand name shown with the remote
     * @return the saved remote, or null when it could not be downloaded or saved
     */
    @Override
    public RemoteControl insertOrUpdateDevice(Context context, String typeId, int codesetIndex, String brand,
                                              Handler handler) {
        if (brc == null || brc.getResults() == null || groupIndex < 0 || groupIndex >= brc.getResults().size()) {
            return null;
        }
        return saveCandidate(context, brc.getResults().get(groupIndex), typeId, brand);
    }

    /**
     * As above, for the remote a one-step match ended on.
     */
    @Override
    public RemoteControl insertOrUpdateDevice(Context context, String typeId, OSMResult result, String brand,
                                              Handler handler) {
        if (result == null || result.getControl() == null) {
            return null;
        }
        return saveCandidate(context, result.getControl(), typeId, brand);
    }

    private RemoteControl saveCandidate(Context context, RemoteControl candidate, String typeId, String brand) {
        RemoteControl remote = ykanCtrl.getRemoteControl(candidate.getServerId(), 1);
        if (remote == null) {
            return null;
        }
        if (TextUtils.isEmpty(remote.getRcSBType())) {
            remote.setRcSBType(typeId);
        }
        remote.setRcNameCH(TextUtils.isEmpty(brand) ? remote.getRcName() : brand);
        // A name the user gave (or the match screen chose) wins over the library's.
        String name = YKanDataUtils.getKeyStrValue(context, "device_name");
        if (!TextUtils.isEmpty(name)) {
            remote.setRcName(name);
        }
        remote.setSource("Y");
        String connType = YKanDataUtils.getKeyStrValue(context, "device_connect_type");
        remote.setConnType(connType);
        remote.setIntervalTime(DeviceDriverManager.instanceDriverManager().getIntervalTimeByConnectType(connType));
        if ("wifi".equals(connType) || "ykwifi".equals(connType)) {
            remote.setDeviceAddr(YKanDataUtils.getKeyStrValue(context, "conn_device_addr"));
        } else if ("btfour".equals(connType)) {
            remote.setDeviceAddr(YKanDataUtils.getKeyStrValue(context, "conn_device_addr_BLE"));
        }
        RemoteControl local = new BusinessRemoteControl(context).insertRemoteControl(context, remote, "", true);
        if (local == null || TextUtils.isEmpty(local.getRcId())) {
            return null;
        }
        YKanDataUtils.stroedeviceId(local.getRcId(), context);
        // Version 2 (air conditioner) remotes keep their commands in the remote itself.
        if (remote.getVersion() != 2) {
            RemoteControlUtil.downLoadRemoteControlData(remote, local.getRcId(), context);
        }
        return local;
    }

    // ---- test sends ----

    /**
     * Sends the test key of the device type (volume up for a set-top box, power otherwise) from
     * the candidate remote rc.
     */
    @Override
    public void sendTestIRData(int typeId, Object rc, int position) {
        RemoteControl remote = (RemoteControl) rc;
        sendKey(typeId, remote, testKey(typeId, remote));
    }

    /**
     * Sends one key of the candidate remote rc. Every other call tries the key's "_r" (toggle)
     * code first, when the remote has one.
     */
    @Override
    public void sendTestIRData(int typeId, Object rc, String keyName) {
        RemoteControl remote = (RemoteControl) rc;
        String key = keyName;
        if (radixMinus && findKey(remote, keyName + "_r") != null) {
            key = keyName + "_r";
        }
        radixMinus = !radixMinus;
        sendKey(typeId, remote, key);
    }

    @Override
    public void testLearnedCMD() {
    }

    private String testKey(int typeId, RemoteControl remote) {
        switch (typeId) {
            case 1:
            case 4:
            case 11:
                return STBRemoteControlDataKey.VOLUME_ADD.getKey();
            case 7:
                return findKey(remote, "on") != null ? "on" : TVRemoteControlDataKey.POWER.getKey();
            default:
                return TVRemoteControlDataKey.POWER.getKey();
        }
    }

    private Key findKey(RemoteControl remote, String key) {
        if (remote != null && remote.getKeys() instanceof Map) {
            Object value = ((Map<?, ?>) remote.getKeys()).get(key);
            if (value instanceof Key) {
                return (Key) value;
            }
        }
        return null;
    }

    /**
     * A YK hub sends by library id and key name; other drivers get the key's code.
     */
    private void sendKey(int typeId, RemoteControl remote, String key) {
        if (remote == null || TextUtils.isEmpty(key)) {
            return;
        }
        String connType = YKanDataUtils.getKeyStrValue(ctx, "device_connect_type");
        Devices devices = DeviceDriverManager.instanceDriverManager().getDevices(connType);
        if (devices == null) {
            Logger.e(TAG, "no driver for " + connType);
            return;
        }
        if (devices instanceof DriverYK && !TextUtils.isEmpty(Contants.DID) && !TextUtils.isEmpty(remote.getServerId())) {
            Calvirio.instance().sendCmd(remote, Contants.DID, remote.getServerId(), key, typeId,
                    remote.getStudy_id(), remote.isRf() ? "1" : "0");
            return;
        }
        Key code = findKey(remote, key);
        if (code == null || TextUtils.isEmpty(code.getSrc())) {
            Logger.e(TAG, "candidate has no code for " + key);
            return;
        }
        RemoteControlData data = new RemoteControlData();
        data.setRcdKey(key);
        data.setRcdValue(code.getSrc());
        data.setDefaultAlgorithmType(remote.getZip());
        devices.sendCMD(data);
    }

    // ---- learned codes ----

    /**
     * Stores the code just learned (CtrlContants.dataByte) as key of the local remote deviceId,
     * with algorithm 2.
     */
    @Override
    public void testSaveData(String key, String deviceId) {
        saveLearned(key, deviceId, 2);
    }

    /**
     * As testSaveData, with the algorithm the hub reported.
     */
    public void testSaveData(String key, String deviceId, int algorithmType) {
        saveLearned(key, deviceId, algorithmType);
    }

    /**
     * Stores a learned air-conditioner code, with the algorithm of the last learned code.
     */
    public void testSaveDataAir(String key, String deviceId) {
        saveLearned(key, deviceId, CtrlContants.zip);
    }

    private void saveLearned(String key, String deviceId, int algorithmType) {
        storeKey(ctx, key, CtrlContants.dataByte, deviceId, algorithmType);
    }

    /**
     * Stores (adds or replaces) the code src of key for the local remote rcId.
     */
    public static void updateData(Activity activity, String key, Object src, String rcId, int zip) {
        storeKey(activity, key, src == null ? "" : src.toString(), rcId, zip);
    }

    private static void storeKey(Context context, String key, String value, String deviceId, int algorithmType) {
        RemoteControlData data = new RemoteControlData();
        data.setRcDeviceId(deviceId);
        data.setRcdKey(key);
        data.setRcdValue(value);
        data.setAlgorithmType(algorithmType);
        if (!new BusinessRemoteControlData(context).insertRemoteControlData(data)) {
            Logger.e(TAG, "key " + key + " of " + deviceId + " not stored");
        }
    }

    // ---- the user's cloud list ----

    /**
     * Adds or updates the remote in the logged-in user's cloud list, in the background (see
     * SycUserRemoteDeviceService). Without a logged-in user nothing is sent.
     */
    public static void sycDevice(Context context, RemoteControl remoteControl) {
        String uid = Utility.getUid(context);
        if (remoteControl == null || TextUtils.isEmpty(uid)) {
            return;
        }
        Intent intent = new Intent(context, SycUserRemoteDeviceService.class);
        intent.putExtra(SycUserRemoteDeviceService.NAME, toSyncModel(uid, remoteControl));
        context.startService(intent);
    }

    /**
     * Adds or updates the remote in the logged-in user's cloud list and waits for the answer; on
     * success the cloud id is stored with the local remote.
     *
     * @return whether the cloud took it (false without a logged-in user)
     */
    public static boolean sycCtrlDevice(Context context, RemoteControl remoteControl) {
        String uid = Utility.getUid(context);
        if (remoteControl == null || TextUtils.isEmpty(uid)) {
            return false;
        }
        SycUserDeviceModel m = toSyncModel(uid, remoteControl);
        boolean isNew = TextUtils.isEmpty(remoteControl.getCloud_id());
        BaseTResult result = new YkanCtrlImpl(context).synUserRemoteDevice(isNew ? "b" : "c", m.getDevice_id(), uid,
                m.getRc_id(), m.getRc_name(), m.getIr_device_id(), m.getRc_command_type(), m.getIr_device_type(),
                m.getZone(), m.getProvider(), m.getSub_type(), m.getDeviceId());
        if (result == null || result.getRet_code() != 1) {
            Logger.e(TAG, "sync of " + remoteControl.getRcId() + " failed: " + result);
            return false;
        }
        remoteControl.setCloud_id(result.getRet_msg());
        remoteControl.setRc_command_type(m.getRc_command_type());
        new BusinessRemoteControl(context).updateRemoteControlByID(remoteControl);
        return true;
    }

    /**
     * The cloud record of a local remote: a learned remote is sent by its study id (command type
     * 2), a library one by its library id (type 1).
     */
    private static SycUserDeviceModel toSyncModel(String uid, RemoteControl rc) {
        String rcId = rc.getServerId();
        String commandType = "1";
        if (!TextUtils.isEmpty(rc.getStudy_id()) && !"0".equals(rc.getStudy_id())) {
            rcId = rc.getStudy_id();
            commandType = "2";
        }
        String cloudId = TextUtils.isEmpty(rc.getCloud_id()) ? "0" : rc.getCloud_id();
        SycUserDeviceModel m = new SycUserDeviceModel(uid, cloudId, rcId, rc.getRcName(), rc.getDeviceAddr(),
                commandType, rc.getProvider());
        m.setIr_device_type(rc.getWifi_version() != 0 ? rc.getWifi_version() : Utility.getIrDeviceType(rc.getConnType()));
        m.setZone(rc.getRoom_id() != NO_ROOM ? rc.getRoom_id() : 0);
        m.setSub_type(rc.getSub_type());
        m.setDeviceId(rc.getDid());
        m.setLocal_id(rc.getRcId());
        return m;
    }
}
