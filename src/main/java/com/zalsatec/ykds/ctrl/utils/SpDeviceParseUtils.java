/*
 * Parses hex status frames from super-switch gateways, keeps the stored switch records in step
 * with them, and registers unseen switch roads as new remote controls with generated key codes.
 * parseData picks a frame shape by length and content: frames longer than 28 characters update or
 * create one record per road, shorter frames containing AA070034 report records for deletion, and
 * 24-character frames carry one delayed status. The static lookups turn the 10-character type code
 * from a frame into a display name, UI number, type number and the 6-character code embedded in
 * every generated key value. Results reach the caller through OnParseTrunkDataListener, which
 * should be set before frames arrive. lastTag and lastTime persist between calls so that repeated
 * frames can be dropped.
 */
package com.zalsatec.ykds.ctrl.utils;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.common.Contants;
import com.common.Main8Activity;
import com.norvelor.live.R;
import com.dorlavex.yaokansdk.manager.YkanIRInterfaceImpl;
import com.dorlavex.yaokansdk.model.BaseR;
import com.dorlavex.yaokansdk.model.StudyResult;
import com.dorlavex.yaokansdk.utils.DBUtils;
import com.dorlavex.yk.YKTools;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.iclass.OnParseTrunkDataListener;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.SpDevice;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.SpDeviceAdjusterDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.SpDeviceAdjusterDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.SpDeviceCurtainDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.SpDeviceCurtainDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.SpDeviceJackDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.SpDeviceJackDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.SpDeviceNormalDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.SpDeviceNormalDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.SpDeviceRadioDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.SpDeviceRadioDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.SpDeviceSceneDataKey;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Repeat filtering and the query list live in instance fields, so frames from one gateway link
 * must go through the same instance for duplicates to be caught.
 */
public class SpDeviceParseUtils {
    /**
     * Collects every matched or newly created record while isQuery is true; inside this class it
     * is only appended to.
     */
    private List<SpDevice> spDevices = new ArrayList<>();

    /**
     * Used to check that a matched record still has its remote control row, and to store the
     * server id after a successful learned-remote upload.
     */
    BusinessRemoteControl mBRC;
    BusinessRemoteControlData mBRCD;
    /**
     * Client used in parseData's non-wifi path to upload a newly built remote as a learned remote.
     */
    YkanIRInterfaceImpl ykanCtrl;
    private Context context;

    /**
     * When true, parseData adds every record it matches or creates to spDevices; it has no effect
     * on status updates or notifications.
     */
    public boolean isQuery = false;

    /**
     * The stored context serves only the two business helpers; parseData takes its own context for
     * resources, inserts and uploads.
     */
    public SpDeviceParseUtils(Context context) {
        this.context = context;
        mBRC = new BusinessRemoteControl(context);
        mBRCD = new BusinessRemoteControlData(context);
        ykanCtrl = new YkanIRInterfaceImpl();
    }

    /**
     * Time at which the last frame longer than 28 characters finished parsing; the other frame
     * shapes leave it unchanged.
     */
    long endTime;

    /**
     * Receives status changes, newly added remotes and deletion lists; each callback is skipped
     * while this is null.
     */
    OnParseTrunkDataListener onParseTrunkDataListener;

    public void setOnParseTrunkDataListener(OnParseTrunkDataListener onParseTrunkDataListener) {
        this.onParseTrunkDataListener = onParseTrunkDataListener;
    }

    /**
     * Device address plus 12-character tag of the last accepted long frame and the time it was
     * accepted; together they form the 500 ms repeat filter.
     */
    private String lastTag = "";
    private long lastTime = 0;

    /**
     * Returns true only when at least one new road was registered during this call; status
     * updates, deletions and dropped repeats return false. The data must be an uppercase or
     * lowercase hex string, because getInt parses its fields with Integer.parseInt and throws
     * NumberFormatException on anything else.
     */
    public boolean parseData(Context context, String data, final String deviceAddr, String connType) {
        Logger.e("abcd parse", data);
        // Cleared once scene or radio keys are built; those are then uploaded as learned remotes
        boolean isWifi = "wifi".equals(connType);

        boolean newObj = false;
        // Long frames take this branch before the AA070034 test is made, so the delete and
        // 24-character branches only ever see frames of 28 characters or fewer.
        if (!TextUtils.isEmpty(data) && data.length() > 28) {
            // The tag is the command number (characters 16–17) followed by the 10-character type
            // code (characters 18–27); each road appends its two-character number to it to form a
            // record's key.
            String tag = data.substring(16, 28);

            getInt(data.substring(2, 4));
            String versionAndRoadNumber = data.substring(6, 8);
            // The byte at characters 6–7 is turned into a road count: for example "11" is 17, so
            // (17 - 13 + 1) / 2 = 2 roads; "0D" gives 0, and "0B" gives -1 / 2, which Java
            // truncates to 0, so the loop below does not run.
            int roadNumber = (getInt(versionAndRoadNumber) - getInt("0D") + 1) / 2;
            // Each road entry takes 4 characters after the 28-character header
            roadNumber = Math.min(roadNumber, (data.length() - 28) / 4);

            // cmdNo is the first two characters of the tag and ctrlCode the remaining ten; both
            // are stored on new records and drive every lookup below.
            String cmdNo = data.substring(16, 18);
            String ctrlCode = data.substring(18, 28);

            // Ignore the same packet repeated within 500 ms
            if (lastTag.length() > 0 && lastTag.equals(deviceAddr + tag) && System.currentTimeMillis() - lastTime < 500) {
                return false;
            }
            // The filter compares the device's address with the tag, so a new status from the same
            // device within 500 ms is dropped too. The time is reset only when a packet is
            // accepted: with repeats every 300 ms, the packet at 300 ms is dropped and the one at
            // 600 ms is taken.
            lastTag = deviceAddr + tag;
            lastTime = System.currentTimeMillis();

            // Road i occupies characters 28 + 4i to 28 + 4i + 3: two for the road number, two for
            // its status. For i = 1 the road is at 32–33 and the status at 34–35.
            for (int i = 0; i < roadNumber; i++) {
                String road = data.substring(28 + 4 * i, 28 + 4 * i + 2);
                String status = data.substring(28 + 4 * i + 2, 28 + 4 * i + 4);

                // The lookup key is the tag plus the road number, scoped to the gateway address; a
                // null result sends the road to the registration path below.
                SpDevice spDevice = LitePalUtils.hasSpDevice(tag + road, deviceAddr, status);
                if (spDevice != null) {
                    RemoteControl remoteControl = mBRC.getRemoteControl(spDevice.getDevice_id());
                    // A record whose remote control no longer exists is deleted and treated as
                    // unknown, so the road can be registered again if the discovery window is
                    // open.
                    if (remoteControl == null) {
                        DataSupport.delete(SpDevice.class, spDevice.getId());
                        spDevice = null;
                    }
                }
                if (spDevice != null) {
                    if (isQuery) {
                        spDevices.add(spDevice);
                    }
                    // Marks the road online and stores the new status, both in the database row
                    // and on the in-memory record passed to the listener.
                    ContentValues v = new ContentValues();
                    v.put("is_online", "1");
                    v.put("status", status);
                    spDevice.setStatus(status);
                    int cc = DataSupport.update(SpDevice.class, v, spDevice.getId());

                    if (onParseTrunkDataListener != null) {
                        // An empty third argument marks a status taken from a full frame; the
                        // 24-character path passes "delay" instead.
                        onParseTrunkDataListener.onChangeStatus(spDevice.getDevice_id(), status,"");
                        Logger.e("kkkk2", status + "-" + cc + "-" + spDevice.toString());
                    }
                } else {
                    // Unknown roads are registered only within 10 000 ms of
                    // Contants.CHECK_SP_TIME, measured on the millisecond clock; outside that
                    // window they are ignored without notice.
                    if (System.currentTimeMillis() - Contants.CHECK_SP_TIME < 10000) {
                        newObj = true;
                        BusinessRemoteControl mRemoteyControl = new BusinessRemoteControl(context);

                        RemoteControl remoteControl = new RemoteControl();
                        remoteControl.setRcNameCH(context.getResources().getString(R.string.super_switch));
                        // The name is the type's display name plus the one-based road index, so
                        // road i = 0 of a curtain gets the curtain name followed by "1"; for an
                        // unknown type code the name is just "1".
                        remoteControl.setRcName(getSpDevice(context, ctrlCode) + String.valueOf(i + 1));
                        remoteControl.setRcSBType(getRcSBType(ctrlCode) + "");
                        remoteControl.setRcModel(getSpDevice(context, ctrlCode) + String.valueOf(i + 1));
                        remoteControl.setRcSBModel(getSpDevice(context, ctrlCode) + String.valueOf(i + 1));

                        remoteControl.setSource("Y");
                        remoteControl.setBid(0);
                        remoteControl.setZip(2);
                        remoteControl.setConnType(connType);
                        remoteControl.setUi(0);
                        // setUi runs after the defaults above, so it overrides ui and bid only for
                        // the type codes it knows; it also stores the raw type code as sub_type.
                        setUi(ctrlCode, remoteControl);

                        remoteControl.setRadix(false);
                        // Command type 2 is used for every connection type except "ykwifi", which
                        // gets 3.
                        remoteControl.setRc_command_type("2");

                        if ("ykwifi".equals(connType)) {
                            remoteControl.setRc_command_type("3");
                        }

                        // Only the "wifi" connection type is marked as a super switch; every other
                        // type, "ykwifi" included, gets the YK switch type.
                        remoteControl.setWifi_version("wifi".equals(connType) ? Contants.DEVICE_TYPE_SUPER_SWITCH : Contants.DEVICE_TYPE_YK_SW);
                        remoteControl.setIntervalTime(DeviceDriverManager.instanceDriverManager()
                                .getIntervalTimeByConnectType(connType));
                        remoteControl.setDeviceAddr(deviceAddr);
                        // The returned remote supplies the id that links the switch record and all
                        // generated keys to it, so it must be inserted before either is saved.
                        RemoteControl remoteControl1 = mRemoteyControl.insertRemoteControl(context, remoteControl, "", true);

                        spDevice = new SpDevice();
                        spDevice.setTag(tag + road);
                        spDevice.setCmd_no(cmdNo);
                        spDevice.setStatus(status);
                        spDevice.setDevice_type(ctrlCode);
                        spDevice.setCtrl_code(getCtrlCode(ctrlCode));
                        spDevice.setMac(deviceAddr);
                        // Scene and IR panels (type 34) store the road one higher in hex: road
                        // "00" becomes "01" and "0F" becomes "10". Every key value below embeds
                        // this stored road, not the raw one.
                        if (getRcSBType(ctrlCode) == 34) {
                            spDevice.setRoad(toHexString(Integer.parseInt(road, 16) + 1));
                        } else {
                            spDevice.setRoad(road);
                        }
                        spDevice.setDevice_id(remoteControl1.getRcId());
                        spDevice.save();

                        List<RemoteControlData> datas = new ArrayList<>();

                        BusinessRemoteControlData mRemoteyControlData = new BusinessRemoteControlData(context);

                        // The key set is chosen by the type number from getRcSBType. An unknown
                        // type code maps to 0, matches no branch, and leaves the remote with an
                        // empty key list.
                        if (isNormalDevice(ctrlCode, remoteControl.getUi())) {
                            for (int j = 0; j < SpDeviceNormalDataKey.getKeys().size(); j++) {
                                RemoteControlData data1 = new RemoteControlData();
                                data1.setRcDeviceId(remoteControl1.getRcId());
                                data1.setRcdKey(((SpDeviceNormalDataKey) SpDeviceNormalDataKey.getKeys().get(j)).getKey());
                                data1.setRcdType("3");
                                // Each key value is "1F", the 6-character control code, "01", the
                                // command number, the road and the key index in hex. A light
                                // (control code 090020) on command A3, road 02, key index 1 gives
                                // "1F09002001A30201".
                                data1.setRcdValue("1F" + spDevice.getCtrl_code() + "01" + spDevice.getCmd_no() + spDevice.getRoad()
                                        + toHexString(j));
                                saveYkCode(data1, connType, spDevice, j);
                                // The display-name list is read at the same index as the key list,
                                // so it must hold at least as many entries, or get(j) throws
                                // IndexOutOfBoundsException.
                                data1.setRcdKeyName(((SpDeviceNormalDataKeyCH) SpDeviceNormalDataKeyCH.getKeys().get(j)).getKey());
                                data1.setAlgorithmType(2);

                                // On the wifi path each key's value is also saved under the remote
                                // id and key name.
                                if (isWifi)
                                    LitePalUtils.saveKeyValue(remoteControl1.getRcId(), data1.getRcdKey(), data1.getRcdValue());

                                datas.add(data1);
                            }
                        } else if (getRcSBType(ctrlCode) == 23) {
                            for (int j = 0; j < SpDeviceCurtainDataKey.getKeys().size(); j++) {
                                RemoteControlData data1 = new RemoteControlData();
                                data1.setRcDeviceId(remoteControl1.getRcId());
                                data1.setRcdKey(((SpDeviceCurtainDataKey) SpDeviceCurtainDataKey.getKeys().get(j)).getKey());
                                data1.setRcdType("3");
                                data1.setRcdValue("1F" + spDevice.getCtrl_code() + "01" + spDevice.getCmd_no() + spDevice.getRoad()
                                        + toHexString(j));
                                saveYkCode(data1, connType, spDevice, j);
                                data1.setRcdKeyName(((SpDeviceCurtainDataKeyCH) SpDeviceCurtainDataKeyCH.getKeys().get(j)).getKey());
                                data1.setAlgorithmType(2);
                                if (isWifi)
                                    LitePalUtils.saveKeyValue(remoteControl1.getRcId(), data1.getRcdKey(), data1.getRcdValue());

                                datas.add(data1);
                            }
                        } else if (getRcSBType(ctrlCode) == 22) {
                            for (int j = 0; j < SpDeviceJackDataKey.getKeys().size(); j++) {
                                RemoteControlData data1 = new RemoteControlData();
                                data1.setRcDeviceId(remoteControl1.getRcId());
                                data1.setRcdKey(((SpDeviceJackDataKey) SpDeviceJackDataKey.getKeys().get(j)).getKey());
                                data1.setRcdType("3");
                                data1.setRcdValue("1F" + spDevice.getCtrl_code() + "01" + spDevice.getCmd_no() + spDevice.getRoad()
                                        + toHexString(j));
                                saveYkCode(data1, connType, spDevice, j);
                                data1.setRcdKeyName(((SpDeviceJackDataKeyCH) SpDeviceJackDataKeyCH.getKeys().get(j)).getKey());
                                data1.setAlgorithmType(2);
                                if (isWifi)
                                    LitePalUtils.saveKeyValue(remoteControl1.getRcId(), data1.getRcdKey(), data1.getRcdValue());

                                datas.add(data1);
                            }
                        } else if (getRcSBType(ctrlCode) == 34) {
                            for (int j = 0; j < SpDeviceSceneDataKey.getKeys().size(); j++) {
                                RemoteControlData data1 = new RemoteControlData();
                                data1.setRcDeviceId(remoteControl1.getRcId());
                                data1.setRcdKey(((SpDeviceSceneDataKey) SpDeviceSceneDataKey.getKeys().get(j)).getKey());
                                data1.setRcdType("3");
                                // Scene keys carry no index suffix, so every scene key sends the
                                // same value for its road, and each is labelled with the fixed
                                // Chinese word for power.
                                data1.setRcdValue("1F" + spDevice.getCtrl_code() + "01" + spDevice.getCmd_no() + spDevice.getRoad());
                                saveYkCode(data1, connType, spDevice, j);
                                data1.setRcdKeyName("电源");
                                data1.setAlgorithmType(2);
                                datas.add(data1);
                                isWifi = false;
                            }
                        } else if (getRcSBType(ctrlCode) == 28) {
                            for (int j = 0; j < SpDeviceRadioDataKey.getKeys().size(); j++) {
                                RemoteControlData data1 = new RemoteControlData();
                                data1.setRcDeviceId(remoteControl1.getRcId());
                                data1.setRcdKey(((SpDeviceRadioDataKey) SpDeviceRadioDataKey.getKeys().get(j)).getKey());
                                data1.setRcdType("3");
                                data1.setRcdValue("1F" + spDevice.getCtrl_code() + "01" + spDevice.getCmd_no() + spDevice.getRoad()
                                        + toHexString(j));
                                saveYkCode(data1, connType, spDevice, j);
                                data1.setRcdKeyName(((SpDeviceRadioDataKeyCH) SpDeviceRadioDataKeyCH.getKeys().get(j)).getKey());
                                data1.setAlgorithmType(2);
                                datas.add(data1);
                                isWifi = false;
                            }
                        } else if (getRcSBType(ctrlCode) == 8) {
                            // Type 8 covers two type codes, and setUi has already split them by
                            // UI: 6 for the dimmer, which gets adjuster keys, and 5 for the night
                            // light, which gets light keys.
                            if (remoteControl.getUi() == 6) {
                                for (int j = 0; j < SpDeviceAdjusterDataKey.getKeys().size(); j++) {
                                    RemoteControlData data1 = new RemoteControlData();
                                    data1.setRcDeviceId(remoteControl1.getRcId());
                                    data1.setRcdKey(((SpDeviceAdjusterDataKey) SpDeviceAdjusterDataKey.getKeys().get(j)).getKey());
                                    data1.setRcdType("3");
                                    data1.setRcdValue("1F" + spDevice.getCtrl_code() + "01" + spDevice.getCmd_no() + spDevice.getRoad()
                                            + toHexString(j));
                                    saveYkCode(data1, connType, spDevice, j);
                                    data1.setRcdKeyName(((SpDeviceAdjusterDataKeyCH) SpDeviceAdjusterDataKeyCH.getKeys().get(j)).getKey());
                                    data1.setAlgorithmType(2);
                                    if (isWifi)
                                        LitePalUtils.saveKeyValue(remoteControl1.getRcId(), data1.getRcdKey(), data1.getRcdValue());

                                    datas.add(data1);
                                }
                            } else if (remoteControl.getUi() == 5) {
                                for (int j = 0; j < LightRemoteControlDataKey.getKeys().size(); j++) {
                                    RemoteControlData data1 = new RemoteControlData();
                                    data1.setRcDeviceId(remoteControl1.getRcId());
                                    data1.setRcdKey(((LightRemoteControlDataKey) LightRemoteControlDataKey.getKeys().get(j)).getKey());
                                    data1.setRcdType("3");
                                    data1.setRcdValue("1F" + spDevice.getCtrl_code() + "01" + spDevice.getCmd_no() + spDevice.getRoad()
                                            + toHexString(j));
                                    saveYkCode(data1, connType, spDevice, j);
                                    data1.setRcdKeyName(((LightRemoteControlDataKeyCH) LightRemoteControlDataKeyCH.getKeys().get(j)).getKey());
                                    data1.setAlgorithmType(2);
                                    if (isWifi)
                                        LitePalUtils.saveKeyValue(remoteControl1.getRcId(), data1.getRcdKey(), data1.getRcdValue());

                                    datas.add(data1);
                                }
                            }
                        }

                        // The keys are stored only after the remote and the switch record exist,
                        // because each key refers to the remote's id.
                        mRemoteyControlData.initRemoteControlDataByDeviceId(remoteControl1.getRcId(), datas);
                        if (isQuery) {
                            spDevices.add(spDevice);
                        }
                        // An upload result listener is taken only when the context is a
                        // Main8Activity; otherwise the second upload below runs with null.
                        UploadKeyUtils.UploadResultListener uploadResultListener = null;
                        if (context instanceof Main8Activity) {
                            uploadResultListener = ((Main8Activity) context).getListener();
                        }
                        // Wifi remotes are uploaded once without a result listener, reported to
                        // the listener with their upload model, and then uploaded again with the
                        // activity's listener.
                        if (isWifi) {
                            UploadKeyUtils.upload(context, remoteControl1.getRcId(), remoteControl1, null);
                            if (onParseTrunkDataListener != null) {
                                LitePalUtils.getUploadModel(remoteControl1);
                                onParseTrunkDataListener.onAddRemote(remoteControl1);
                                Logger.e("abcd", "no!!");
                            }
                            UploadKeyUtils.upload(context, remoteControl1.getRcId(), remoteControl1, uploadResultListener);
                        } else {
                            try {
                                // Non-wifi remotes are sent as a JSON map of key name to
                                // YKTools-encoded value.
                                JSONObject jsonObject = new JSONObject();
                                for (RemoteControlData data2 : datas) {
                                    jsonObject.put(data2.getRcdKey(), new YKTools().encode(6, data2.getRcdValue()));
                                }
                                remoteControl1.setServerId("");
                                // Base64.DEFAULT wraps its output every 76 characters, so the
                                // newlines are removed to send the JSON as a single-line string.
                                BaseR<StudyResult> baseR = ykanCtrl.uploadLearnRemote(deviceAddr, remoteControl1,
                                        Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT).replaceAll("\n", ""), "02");
                                // On success the returned id becomes both the server id and the
                                // study id. The empty server id set above exists only on the
                                // in-memory object, because the database row is updated only here.
                                if (baseR != null && baseR.getData() != null) {
                                    remoteControl1.setServerId(baseR.getData().getId());
                                    remoteControl1.setStudy_id(baseR.getData().getId());
                                    mBRC.updateRemoteControlByID(remoteControl1);

                                    // V is set after the database update, so the value 13 reaches
                                    // the listener and the sync call but is not part of that
                                    // update.
                                    remoteControl1.setV(13);
                                    if (onParseTrunkDataListener != null) {
                                        LitePalUtils.getUploadModel(remoteControl1);
                                        onParseTrunkDataListener.onAddRemote(remoteControl1);
                                        Logger.e("abcd", "no!!");
                                    }

                                    CalvirioDeviceData.sycDevice(context, remoteControl1);

                                }

                            } catch (Exception e) {
                                // A failed upload is logged and saved as a crash log under
                                // "Study". The remote, switch record and keys stay stored, since
                                // they were saved before the upload.
                                com.zalsatec.ykds.sys.utils.Logger.e(e.getMessage());
                                DBUtils.saveCrashLog("Study", e.getMessage());
                            }
                        }
                    }
                }
            }
            // Any exception not caught above, such as a bad hex field, skips this line and escapes
            // to the caller.
            endTime = System.currentTimeMillis();
        } else if (!TextUtils.isEmpty(data) && data.contains("AA070034")) {
            //有删除~~
            List<SpDevice> spDevices = LitePalUtils.getSpDeviceListByCmdNo(data.substring(data.length() - 4, data.length() - 2));
            if (spDevices != null && spDevices.size() > 0) {
                List<SpDevice> spDevices1 = new ArrayList<>();
                // Nothing is deleted here; the matching records are copied into a new list and
                // only handed to onDelete.
                for (SpDevice spDevice : spDevices) {
                    spDevices1.add(spDevice);
                }
                if (onParseTrunkDataListener != null && spDevices1.size() > 0) {
                    onParseTrunkDataListener.onDelete(spDevices1);
                    Logger.e("abcd", "delete");
                }
            }
        } else if (!TextUtils.isEmpty(data) && data.length() == 24) {
            // In a 24-character frame, characters 6–11 hold a short tag, 16–17 the command number,
            // 18–19 the road and 20–21 the new status.
            String tag1 = data.substring(6, 12);
            String cmdNo = data.substring(16, 18);
            String road = data.substring(18, 20);
            String status = data.substring(20, 22);
            List<SpDevice> spDevices = LitePalUtils.getSpDevice(deviceAddr, tag1, cmdNo, road);
            if (spDevices != null && spDevices.size() > 0) {
                // The status is stored only when a listener is set, and only on the first matching
                // record; any further matches are left as they were.
                if (onParseTrunkDataListener != null) {
                    ContentValues v = new ContentValues();
                    v.put("status", status);
                    spDevices.get(0).setStatus(status);
                    int cc = DataSupport.update(SpDevice.class, v, spDevices.get(0).getId());
                    onParseTrunkDataListener.onChangeStatus(spDevices.get(0).getDevice_id(), status, "delay");
                    Logger.e("kkkk3", status + "-" + cc + "-" + spDevices.get(0).toString());
                }
            }
        }
        // Delete and 24-character frames, dropped repeats and frames with only known roads all
        // leave this false.
        return newObj;
    }

    private void saveYkCode(RemoteControlData data1, String connType, SpDevice spDevice, int j) {
    }

    /**
     * Pads single-digit results to two uppercase hex digits: 5 gives "05" and 26 gives "1A".
     * Larger values keep all their digits, so 300 gives "12C", and negative values give eight
     * digits.
     */
    public static String toHexString(int i) {
        String result = Integer.toHexString(i).toUpperCase();
        if (result.length() == 1) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * Parses the text as base 16, so "0D" gives 13; Integer.parseInt throws NumberFormatException
     * on empty or non-hex text.
     */
    public static int getInt(String data) {
        return Integer.parseInt(data, 16);
    }

    /**
     * Decides by type number alone and is true for the six type codes that map to 21: the four
     * lights, 0001000610 and 0001000501.
     */
    public static boolean isNormalDevice(String ctrlCode, int ui) {
        return getRcSBType(ctrlCode) == 21;
    }

    /**
     * Takes a type number stored as decimal text, such as the getRcSBType(...) + "" value set on
     * new remotes ("22" gives 22), and delegates to the int overload. Null or empty text gives
     * false; other non-decimal text makes Integer.valueOf throw NumberFormatException.
     */
    public static boolean isSpDevice(String ctrlCode, int ui) {
        if (TextUtils.isEmpty(ctrlCode)) {
            return false;
        }
        return isSpDevice(Integer.valueOf(ctrlCode), ui);
    }

    /**
     * Type codes not listed leave ui and bid unchanged, so the defaults set by the caller remain.
     * Scene, IR and radio codes set ui to 0 and keep whatever bid was there before.
     */
    public static void setUi(String ctrlCode, RemoteControl remoteControl) {
        remoteControl.setSub_type(ctrlCode);
        switch (ctrlCode) {
            case "0001000101":
            case "0001000102":
            case "0001000103":
            case "0001000104":
                //智能灯
                remoteControl.setUi(13);
                remoteControl.setBid(3148);
                break;
            case "0001001201":
                //智能插座
                remoteControl.setUi(10);
                remoteControl.setBid(3169);
                break;
            case "0001001001":
                //智能调光器
                remoteControl.setUi(6);
                remoteControl.setBid(3149);
                break;
            case "0001000B40":
            case "0001000A20":
            case "0001000A40":
            case "0001000D30":
                remoteControl.setUi(0);
                break;
            case "0001000401":
                remoteControl.setUi(0);
                break;
            case "0001000201":
            case "0001000202":
                //智能窗帘
                remoteControl.setUi(11);
                remoteControl.setBid(3151);
                break;
            case "0001000610":
                //智能感应器
                remoteControl.setUi(14);
                remoteControl.setBid(3148);
                break;
            case "0001000301":
                //智能夜灯
                remoteControl.setUi(5);
                remoteControl.setBid(3149);
                break;
            case "0001000501":
                //智能摄像头
                remoteControl.setUi(15);
                remoteControl.setBid(3148);
                break;
        }
    }

    /**
     * Maps a type code to a localized name from the app resources; any unlisted code gives an
     * empty string.
     */
    public static String getSpDevice(Context context, String ctrlCode) {
        String deviceName = "";
        switch (ctrlCode) {
            case "0001000101":
                deviceName = context.getResources().getString(R.string.super_light);
                break;
            case "0001000102":
                deviceName = context.getResources().getString(R.string.super_light2);
                break;
            case "0001000103":
                deviceName = context.getResources().getString(R.string.super_light3);
                break;
            case "0001000104":
                deviceName = context.getResources().getString(R.string.super_light4);
                break;
            case "0001001201":
                deviceName = context.getResources().getString(R.string.super_jack);
                break;
            case "0001001001":
                deviceName = context.getResources().getString(R.string.super_adjuster);
                break;
            case "0001000B40":
                deviceName = context.getResources().getString(R.string.super_scene);
                break;
            case "0001000A20":
                deviceName = context.getResources().getString(R.string.super_scene2);
                break;
            case "0001000A40":
                deviceName = context.getResources().getString(R.string.super_scene);
                break;
            case "0001000D30":
                deviceName = context.getResources().getString(R.string.super_ir);
                break;
            case "0001000401":
                deviceName = context.getResources().getString(R.string.super_radio);
                break;
            case "0001000201":
                deviceName = context.getResources().getString(R.string.super_curtain);
                break;
            case "0001000202":
                deviceName = context.getResources().getString(R.string.super_curtain2);
                break;
            case "0001000610":
                deviceName = context.getResources().getString(R.string.super_inductor);
                break;
            case "0001000301":
                deviceName = context.getResources().getString(R.string.super_night_light);
                break;
            case "0001000501":
                deviceName = context.getResources().getString(R.string.super_camera);
                break;
        }
        return deviceName;
    }

    /**
     * The returned number drives key selection in parseData and the checks in isNormalDevice and
     * isSpDevice: 21 for lights and similar, 22 for the socket, 23 for curtains, 8 for the dimmer
     * and night light, 28 for the radio and 34 for scene and IR panels. Any other code gives 0.
     */
    public static int getRcSBType(String ctrlCode) {
        int rcSBType = 0;
        switch (ctrlCode) {
            case "0001000101":
            case "0001000102":
            case "0001000103":
            case "0001000104":
            case "0001000610":
            case "0001000501":
                rcSBType = 21;
                break;
            case "0001001201":
                rcSBType = 22;
                break;
            case "0001001001":
            case "0001000301":
                rcSBType = 8;
                break;
            case "0001000B40":
            case "0001000A20":
            case "0001000A40":
            case "0001000D30":
                rcSBType = 34;
                break;
            case "0001000401":
                rcSBType = 28;
                break;
            case "0001000201":
            case "0001000202":
                rcSBType = 23;
                break;
        }
        return rcSBType;
    }


    /**
     * The 6-character code returned here is placed right after "1F" in every generated key value.
     * An unlisted code gives an empty string, which shortens the key value by six characters.
     */
    public static String getCtrlCode(String ctrlCode) {
        String result = "";
        switch (ctrlCode) {
            case "0001000101":
            case "0001000102":
            case "0001000103":
            case "0001000104":
                result = "090020";
                break;
            case "0001000B40":
            case "0001000A20":
            case "0001000A40":
            case "0001000D30":
                result = "080028";
                break;
            case "0001000401":
                result = "090025";
                break;
            case "0001000201":
            case "0001000202":
                result = "090026";
                break;
            case "0001000610":
                result = "090027";
                break;
            case "0001000301":
                result = "090023";
                break;
            case "0001000501":
                result = "090024";
                break;
            case "0001001201":
                result = "090022";
                break;
            case "0001001001":
                result = "090021";
                break;
        }
        return result;
    }

    /**
     * True only for type numbers 18, 28 and 34.
     */
    public static boolean isLocalSpDevice(int rcSBType) {
        return rcSBType == 18 || rcSBType == 28 || rcSBType == 34;
    }

    /**
     * Pairs each type number with the UI values that setUi assigns to it; 28 and 34 pass with any
     * UI. Because && binds tighter than ||, the last two unbracketed pairs group as 23 with 11 and
     * 22 with 10.
     */
    public static boolean isSpDevice(int rcSBType, int ui) {
        return rcSBType == 28 || rcSBType == 34 || (rcSBType == 8 && (ui == 5 || ui == 6)) || (rcSBType == 21 && (ui == 13 || ui == 14 || ui == 15)) || rcSBType == 23 && ui == 11 || rcSBType == 22 && ui == 10;
    }
}
