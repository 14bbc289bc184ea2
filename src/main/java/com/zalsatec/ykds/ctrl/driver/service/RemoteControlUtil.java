/*
 * Static helpers that manage remote controls in local storage, send key codes through the active
 * device driver, and sync key data with the server. Downloaded or built-in controls are inserted
 * through BusinessRemoteControl first, because the generated rcId becomes the device id of every
 * RemoteControlData row written afterwards through BusinessRemoteControlData. sendNumber looks up
 * the stored code for each digit, hands the list to the current Devices driver, then posts one
 * Handler message per digit with a pause between them. The static deviceData is replaced by
 * saveData and saveDataAir and reused by saveData433. The rest decode stored values by algorithm
 * type, map types and keys to display labels, and drive connection indicators and Bluetooth
 * disconnect dialogs.
 */
package com.zalsatec.ykds.ctrl.driver.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Button;
import android.widget.ImageView;

import com.common.CodeFactory;
import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.calvirio.crypt.AdvCompressCrypt;
import com.calvirio.crypt.Crypt;
import com.calvirio.crypt.OrdyCompressCrypt;
import com.calvirio.crypt.PrimitiveCrypt;
import com.dorlavex.yaokansdk.manager.YkanIRInterfaceImpl;
import com.dorlavex.yaokansdk.model.BaseR;
import com.dorlavex.yaokansdk.model.StudyResult;
import com.dorlavex.yk.YKTools;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.DriverBlueTooth;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlService;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.AppParams;
import com.zalsatec.ykds.ctrl.model.Key;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.model.SpDevice;
import com.zalsatec.ykds.ctrl.model.TVBinding;
import com.zalsatec.ykds.ctrl.model.UpLoadModel;
import com.zalsatec.ykds.ctrl.model.emuns.key.JackRFDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.utils.RemoteControlKeyMapUtil;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;
import com.zalsatec.ykds.ctrl.utils.SpDeviceParseUtils;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteControlUtil {

    private static String TAG = "RemoteControlUtil";
    /**
     * Shared CalvirioDeviceData instance; initDeviceData replaces it, and saveData433 uses
     * whatever instance the most recent saveData or saveDataAir call left here.
     */
    private static CalvirioDeviceData deviceData;
    /**
     * Current device id cached by resetDeviceId; it starts as an empty string until that method
     * runs.
     */
    public static String deviceId = "";

    /**
     * Logs the outgoing command and hands it back unchanged, so it can wrap a command string
     * inline without altering it.
     */
    public static String TestCommand(String command) {
        Logger.e("发送时的数据:", command);
        return command;
    }


    /**
     * 保存数据
     *
     * @param control
     */

    public static void saveData(Context context, String cmd, RemoteControl control) {
        // A new CalvirioDeviceData is created on every save and replaces the previous one.
        initDeviceData(context, RemoteControl.SOURCE_UEI.equals(control.getSource()));
        deviceData.testSaveData(cmd, control.getRcId());
    }

    /**
     * Same as the three-argument saveData, but also passes the key position through to
     * testSaveData.
     */
    public static void saveData(Context context, String cmd, RemoteControl control, int position) {
        initDeviceData(context, RemoteControl.SOURCE_UEI.equals(control.getSource()));
        deviceData.testSaveData(cmd, control.getRcId(), position);
    }

    /**
     * Does not create a CalvirioDeviceData of its own, so a saveData or saveDataAir call must have
     * set deviceData before this runs.
     */
    public static void saveData433(Context context, String cmd, RemoteControl control) {
        deviceData.testSaveData(cmd, control.getRcId());
    }

    /**
     * Refreshes deviceData like saveData, but stores the command through the air-conditioner path
     * testSaveDataAir.
     */
    public static void saveDataAir(Context context, String cmd, RemoteControl control) {
        initDeviceData(context, RemoteControl.SOURCE_UEI.equals(control.getSource()));
        deviceData.testSaveDataAir(cmd, control.getRcId());
    }

    /**
     * 保存按键名称
     *
     * @param rcdType
     * @param rcdKey
     * @param rcdKeyName
     * @param rcDeviceId
     */
    public static void saveKeyName(Context context, String rcdType, String rcdKey, String rcdKeyName, String rcDeviceId) {
        // Upserts a key label: an existing row for this device id and key only gets its name
        // changed, otherwise a new row is built from all four values.
        BusinessRemoteControlData mRemoteControlData = new BusinessRemoteControlData(context);
        /**更新指令**/
        RemoteControlData tempremoteControlData = mRemoteControlData.getRemoteControlDataByDeviceIdAndKey(rcDeviceId, rcdKey);
        Logger.e("updateremoteControlData:", "tempremoteControlData： " + tempremoteControlData);
        // Branch taken when a row already exists; only the key name is overwritten, so its stored
        // type and value stay as they were.
        if (!Utility.isEmpty(tempremoteControlData)) {
            tempremoteControlData.setRcdKeyName(rcdKeyName);
            if (mRemoteControlData.updateRemoteControlDataByID(tempremoteControlData)) {
                Logger.e("updateremoteControlData:", "key" + rcdKey + "deviceId:" + rcDeviceId + "keyName:" + rcdKeyName);
            }

        } else {
            RemoteControlData remoteControlData = new RemoteControlData();
            remoteControlData.setRcdType(rcdType);
            remoteControlData.setRcdKeyName(rcdKeyName);
            remoteControlData.setRcdKey(rcdKey);
            remoteControlData.setRcDeviceId(rcDeviceId);
            if (mRemoteControlData.insertRemoteControlData(remoteControlData)) {
                Logger.e("insertremoteControlData:", "key:" + rcdKey + "deviceId:" + rcDeviceId + "keyName:" + rcdKeyName);
            }
        }
    }

    /**
     * 得到存储的数据
     */

    public static RemoteControlData sendValueData(Context context, RemoteControl control, String keyName) {
        // Looks up the stored row for this control and key name; the result is the row or null
        // when nothing is stored.
        RemoteControlData remoteControlData = new BusinessRemoteControlData(context).getRemoteControlDataByDeviceIdAndKey(control, keyName);
        if (remoteControlData != null) {
            return remoteControlData;
        }
        return null;
    }

    /**
     * 发送数字
     *
     * @param number
     */
    public static synchronized boolean isSendNumber(Context context, int number, Handler handler) {
        // Delegates to sendNumber; both are static synchronized, so only one digit sequence is
        // sent at a time across these methods.
        return sendNumber(context, number, handler);
    }

    /**
     * 发送数字
     */
    public static synchronized boolean sendNumber(Context context, int number, Handler handler) {
        // The target control is the one whose id YKanDataUtils currently stores as the selected
        // device, not a control passed in by the caller.
        String sendKeyID = YKanDataUtils.getdeviceId(context);
        // Negative numbers are rejected because their string form would contain a minus sign with
        // no matching key.
        if (Utility.isEmpty(sendKeyID) || number < 0)
            return false;
        BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(context);
        RemoteControl remoteControl = businessRemoteControl.getRemoteControl(sendKeyID);
        if (Utility.isEmpty(remoteControl)) {
            return false;
        }
        DeviceDriverManager manager = DeviceDriverManager.instanceDriverManager();
        Devices currDriver = manager.getCurrDeviceDriver(remoteControl);
        if (currDriver == null) {
            return false;
        }
        /******对有线连接设备Q命令发起对对象进行赋值设置***/
        if ("uei".equals(remoteControl.getConnType())) {
            currDriver.setCustObj(sendKeyID);
        }
        // Bluetooth drivers skip the connection check; other drivers with status 0 abort the send,
        // and an exception thrown by the check is ignored, so sending continues.
        try {
            if (!(currDriver instanceof DriverBlueTooth)) {
                if (currDriver.getConnStatus() == 0)
                    return false;
            }
        } catch (Exception e) {
            /**flag.这里需要重新处理看看什么问题**/
        }
        // A non-numeric or missing device type becomes 0, which matches none of the sendable types
        // below.
        int rcSBType = Utility.CInt(remoteControl.getRcSBType(), 0);
        int inttime = remoteControl.getIntervalTime();
        // The per-digit UI pause defaults to 900 ms and is replaced by the control's interval when
        // that is positive; e.g. interval 500 gives 500 ms, interval 0 keeps 900.
        int timeout = 900;
        if (inttime > 0) {
            timeout = inttime;
        }
        // Only device types 1, 2, 4 and 11 send digits; for any other type nothing is sent and the
        // method still returns true.
        if (rcSBType == 1 || rcSBType == 2 || rcSBType == 4 || rcSBType == 11) {
            UiUtility.playVibrate(context);
            // Each digit becomes its own key name; e.g. 205 is looked up as keys "2", "0" and "5"
            // in that order.
            char[] numberkey = String.valueOf(number).toCharArray();
            List<RemoteControlData> sendData = new ArrayList<RemoteControlData>();
            for (int i = 0; i < numberkey.length; i++) {
                RemoteControlData remoteControlData = sendValueData(context, remoteControl, String.valueOf(numberkey[i]));
                // The control's zip value is set as the fallback algorithm, which decode uses when
                // the row's own algorithm type is not positive.
                if (!Utility.isEmpty(remoteControlData)) {
                    remoteControlData.setDefaultAlgorithmType(remoteControl.getZip());
                }
                if (!Utility.isEmpty(remoteControlData) && !Utility.isEmpty(remoteControlData.getRcdValue())) {
                    sendData.add(remoteControlData);
                }
            }
            // A positive stored value under this control's id enables an extra OK key after the
            // digits; only type 1 acts on it.
            boolean isDelaySend = YKanDataUtils.getKeyIntValue(context, remoteControl.getRcId()) > 0;
            if (rcSBType == 1 && isDelaySend) {//机顶盒发送ok键
                RemoteControlData remoteControlData = sendValueData(context, remoteControl, STBRemoteControlDataKey.OK.getKey());
                if (!Utility.isEmpty(remoteControlData)) {
                    remoteControlData.setDefaultAlgorithmType(remoteControl.getZip());
                }
                if (!Utility.isEmpty(remoteControlData) && !Utility.isEmpty(remoteControlData.getRcdValue())) {
                    sendData.add(remoteControlData);
                }
            }
            // All digit codes go to the driver in a single call with the raw interval, which may
            // be 0; digits without a stored value were dropped above, so the list may be shorter
            // than the number.
            currDriver.sendCMD(remoteControl, sendData, inttime);
            //+++更新UI
            for (int i = 0; i < numberkey.length; i++) {
                String demKey = String.valueOf(numberkey[i]);
                if (!Utility.isEmpty(handler)) {
                    Message msg = new Message();
                    msg.what = 1;
                    // The digit character is parsed back to an int, so arg1 ranges from 0 to 9.
                    msg.arg1 = Integer.parseInt(demKey);
                    handler.sendMessage(msg);
                }
                try {
                    // Runs on the calling thread, so a caller on the main thread is blocked for
                    // the whole sequence.
                    Thread.sleep(timeout);
                } catch (InterruptedException e) {
                    Logger.i(TAG, "error:" + e.getMessage());
                }
            }

        }

        return true;
    }

    /**
     * 保存到数据库中
     * @param context
     * @param remoteControl
     */
    public static void saveCtrlDataToDB(Context context, RemoteControl remoteControl) {
        // Requires the key map to be a HashMap; a null control or any other map type returns
        // without writing anything.
        if (remoteControl == null || !(remoteControl.getKeys() instanceof HashMap)) {
            return;
        }
        Logger.e(TAG, remoteControl.getRcName());
        BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(context);
        // The incoming display name is kept as the Chinese name, and the main name is replaced by
        // the model or, when that is empty, the device model from getModel2.
        remoteControl.setRcNameCH(remoteControl.getRcName());
        remoteControl.setRcName(getModel2(remoteControl));
        // The device address comes from ir_device_id, with null stored as an empty string.
        remoteControl.setDeviceAddr(remoteControl.getIr_device_id() == null ? "" : remoteControl.getIr_device_id());
        remoteControl.setUi(remoteControl.getUi());
        // Every control saved here gets a fixed 900 ms interval, whatever the source data held.
        remoteControl.setIntervalTime(900);
        List<RemoteControlData> list = new ArrayList<>();
        Set<Map.Entry<String, Key>> entries = null;

        HashMap<String, Key> keyHashMap = (HashMap) remoteControl.getKeys();
        if (keyHashMap != null)
            entries = keyHashMap.entrySet();
        DeviceDriverManager manager = DeviceDriverManager.instanceDriverManager();
        String rcdType = manager.getDeviceType();

        // For types 21 to 24 the English name field holds the key count as text; e.g. six keys
        // store "6".
        if ("21".equals(remoteControl.getRcSBType()) || "22".equals(remoteControl.getRcSBType()) ||
                "23".equals(remoteControl.getRcSBType()) || "24".equals(remoteControl.getRcSBType())) {
            remoteControl.setRcNameEN(keyHashMap.size() + "");
        }
        // A non-empty server id is appended through appendRid before the insert.
        if (!TextUtils.isEmpty(remoteControl.getServerId())) {
            remoteControl.appendRid(remoteControl.getServerId());
        }
        // The insert must come first because the generated rcId is needed by the key rows and
        // bindings below; a null result stops the method before any key data is written.
        RemoteControl localRemoteControl = mBusinessRemoteControl.insertRemoteControl(context, remoteControl, "", true);
        if (localRemoteControl == null) {
            return;
        }
        // The new control becomes the selected device stored by YKanDataUtils, the same id
        // sendNumber later reads.
        YKanDataUtils.stroedeviceId(localRemoteControl.getRcId(), context);
        if (localRemoteControl != null) {
            // The cloud id replaces device_id when present, and a remote_control_id other than
            // empty or "0" becomes the server id, then the row is updated.
            if (!TextUtils.isEmpty(localRemoteControl.getCloud_id())) {
                localRemoteControl.setDevice_id(localRemoteControl.getCloud_id());
            }
            if (localRemoteControl.getBid() != 0) {
                localRemoteControl.setBid(localRemoteControl.getBid());
            }
            if (!TextUtils.isEmpty(localRemoteControl.getIr_device_id())) {
                localRemoteControl.setIr_device_id(localRemoteControl.getIr_device_id());
            }
            if (!TextUtils.isEmpty(localRemoteControl.getRemote_control_id()) && !"0".equals(localRemoteControl.getRemote_control_id())) {
                localRemoteControl.setServerId(localRemoteControl.getRemote_control_id());
            }
            mBusinessRemoteControl.updateRemoteControlByID(localRemoteControl);
        }
        //处理sp_device表
        boolean isSpDevice = SpDeviceParseUtils.isSpDevice(localRemoteControl.getRcSBType(), localRemoteControl.getUi());
        // isSpDevice decides whether each key is also recorded in the sp_device table; a missing
        // key map leaves entries null and no key rows are created.
        if (entries != null) {
            for (Map.Entry<String, Key> entry : entries) {
                String keyName = entry.getKey();
                Key key = entry.getValue();
                RemoteControlData mRemoteControlData = new RemoteControlData();
                mRemoteControlData.setRcDeviceId(localRemoteControl.getRcId());
                mRemoteControlData.setRcdKey(keyName);
                mRemoteControlData.setKey_id(key.getId());
                mRemoteControlData.setAlgorithmType(localRemoteControl.getZip());
                mRemoteControlData.setRcdType(rcdType);
                mRemoteControlData.setRcdValue(key.getSrc());
                mRemoteControlData.setRcdKeyName(key.getKn());
                // Position reuses the key id, so keys keep the server order when sorted by
                // position.
                mRemoteControlData.setPosition(key.getId());
                // Door bell controls (type 43) tag every key row with the "door" filter.
                if ("43".equals(localRemoteControl.getRcSBType())) {
                    mRemoteControlData.setFilter("door");
                }
                list.add(mRemoteControlData);
                //插入sp_device表
                if (isSpDevice && !TextUtils.isEmpty(localRemoteControl.getSub_type())) {
                    parseSpKey(entry, localRemoteControl);
                }
                Logger.e("key:value", "key:" + keyName + "value:" + key);
            }
        }
        //绑定关系
        if ("1".equals(localRemoteControl.getRcSBType()) || "3".equals(localRemoteControl.getRcSBType()) ||
                "10".equals(localRemoteControl.getRcSBType())) {
            // Types 1, 3 and 10 also get the TV binding rows stored under this control's server
            // id, appended as extra key data for the same rcId.
            List<TVBinding> tbTvBindings = LitePalUtils.getTvBindings(localRemoteControl.getServerId());
            if (tbTvBindings != null && tbTvBindings.size() > 0) {
                for (TVBinding bindingData : tbTvBindings) {
                    RemoteControlData mRemoteControlData = new RemoteControlData();
                    mRemoteControlData.setRcdType(bindingData.getRcd_type());
                    mRemoteControlData.setRcdKeyName(bindingData.getRcd_key_name());
                    mRemoteControlData.setKey_id(bindingData.getId());
                    mRemoteControlData.setRcdValue(bindingData.getRcd_value());
                    mRemoteControlData.setRcdKey(bindingData.getRcd_key());
                    mRemoteControlData.setRcDeviceId(localRemoteControl.getRcId());
                    list.add(mRemoteControlData);
                }
            }
        }
        BusinessRemoteControlData localRemoteControData = new BusinessRemoteControlData(context);
        // Key rows and bindings are written in one call keyed by the new rcId, after the control
        // row exists.
        localRemoteControData.initRemoteControlDataByDeviceId(localRemoteControl.getRcId(), list);
        String enterid = ShowModelUtils.getenterid(localRemoteControl);
        // Model parameters are fetched through YkanCtrlImpl only when none are cached for this
        // enter id, then standardised and stored through ShowModelUtils.
        if (ShowModelUtils.getModelParams(context, enterid) == null) {
            AppParams params = YkanSDKManager.getInstance().getAppParams();
            YkanCtrlImpl mYkanCtrlImpl = new YkanCtrlImpl(context);
            HashMap<String, List<ModelParams>> modelParams = mYkanCtrlImpl.getModelParams(params.getAppId(), enterid);
            if (!Utility.isEmpty(modelParams)) {
                ShowModelUtils.setModelParams(context, enterid, ShowModelUtils.getStandardModel(context, ShowModelUtils.getModelParams(enterid, modelParams)));
            }
        }

    }

    /**
     * 解析sp_device并保存
     */
    public static void parseSpKey(Map.Entry<String, Key> keyMap, RemoteControl localRemoteControl) {
        // Keys with no value or an empty source string are skipped.
        if (keyMap.getValue() == null || TextUtils.isEmpty(keyMap.getValue().getSrc())) {
            return;
        }
        String value = keyMap.getValue().getSrc();
        // Fixed character slices of the source: for "AABBBBBBCCDDEE…" dst is "BBBBBB", cmd_no "DD"
        // and road "EE"; a source shorter than 14 characters makes substring throw
        // StringIndexOutOfBoundsException.
        String dst = value.substring(2, 8);
        String cmd_no = value.substring(10, 12);
        String road = value.substring(12, 14);
        // The tag joins command number, sub type and road; with sub type "X" the example above
        // gives "DDXEE".
        String tag = cmd_no + localRemoteControl.getSub_type() + road;
        // A new row is written only when no sp_device exists for this sub type, address, command
        // number and road, so repeated saves do not duplicate it.
        if (LitePalUtils.hasSpDeviceT(localRemoteControl.getSub_type(), localRemoteControl.getDeviceAddr(), cmd_no, road) == null) {
            SpDevice spDevice = new SpDevice();
            spDevice.setTag(tag);
            spDevice.setCmd_no(cmd_no);
            spDevice.setDevice_type(localRemoteControl.getSub_type());
            spDevice.setRoad(road);
            // New entries start with status "00" and online flag "1", keyed to the local rcId and
            // the control's device address.
            spDevice.setStatus("00");
            spDevice.setDevice_id(localRemoteControl.getRcId());
            spDevice.setMac(localRemoteControl.getDeviceAddr());
            spDevice.setCtrl_code(dst);
            spDevice.setIs_online("1");
            spDevice.save();
        }
    }

    /**
     * 把遥控器对应的按键代码进行本地存储
     *
     * @param remoteControl
     */
    public static void downLoadRemoteControlData(RemoteControl remoteControl, String deviceId, Context mContext) {
        // Rewrites the stored key rows of deviceId from the control's key map; an empty control,
        // device id or key map writes nothing.
        if (Utility.isEmpty(remoteControl) || Utility.isEmpty(deviceId)) {
            return;
        }

        BusinessRemoteControlData businessRemoteControlData = new BusinessRemoteControlData(mContext);

        // The cast assumes getKeys returns a HashMap; a different map type throws
        // ClassCastException here.
        HashMap<String, Key> remoteControlDataMap = (HashMap) remoteControl.getKeys();
        if (Utility.isEmpty(remoteControlDataMap)) {
            return;
        }

        /**设置类型**/
        List<RemoteControlData> list = new ArrayList<RemoteControlData>();

        DeviceDriverManager manager = DeviceDriverManager.instanceDriverManager();
        String rcdType = manager.getDeviceType();

        // Light controls (type "8") with ui 0 keep only the keys listed in
        // LightRemoteControlDataKey, in enum order, and do not copy key names.
        if (("" + remoteControl.getRcSBType()).equals("8") &&
                remoteControl.getUi() == 0) {
            LightRemoteControlDataKey[] remoteControlDataKeys = LightRemoteControlDataKey.values();
            for (int l = 0; l < remoteControlDataKeys.length; l++) {
                // Enum keys absent from the downloaded map are skipped, so the stored set can be
                // smaller than the enum.
                Key remoteControlKey = remoteControlDataMap.get(remoteControlDataKeys[l].getKey());
                if (Utility.isEmpty(remoteControlKey))
                    continue;
                RemoteControlData remoteControlData = new RemoteControlData();
                remoteControlData.setRcDeviceId(deviceId);
                remoteControlData.setRcdKey(remoteControlDataKeys[l].getKey());
                remoteControlData.setKey_id(remoteControlKey.getId());
                remoteControlData.setAlgorithmType(remoteControl.getZip());
                remoteControlData.setRcdType(rcdType);
                remoteControlData.setRcdValue(remoteControlKey.getSrc());
                list.add(remoteControlData);
            }
        } else {
            // Every other control copies all entries, including their names.
            Set<Map.Entry<String, Key>> entries = remoteControlDataMap.entrySet();
            if (entries != null) {
                for (Map.Entry<String, Key> next : entries) {
                    String keyName = next.getKey();
                    Key key = next.getValue();
                    RemoteControlData remoteControlData = new RemoteControlData();
                    remoteControlData.setRcDeviceId(deviceId);
                    remoteControlData.setRcdKey(keyName);
                    remoteControlData.setKey_id(key.getId());
                    remoteControlData.setAlgorithmType(remoteControl.getZip());
                    remoteControlData.setRcdType(rcdType);
                    remoteControlData.setRcdValue(key.getSrc());
                    remoteControlData.setRcdKeyName(key.getKn());
                    list.add(remoteControlData);
                }
            }

        }
        // The collected rows are written as the key data of deviceId in one call.
        businessRemoteControlData.initRemoteControlDataByDeviceId(deviceId, list);
    }

    /**
     * 5.更新指定的本地遥控器数据
     *
     * @param localRemoteControl
     */
    public static void updateLocalRCByServerRC(RemoteControl localRemoteControl, RemoteControl remoteControl, Context mContext) {
        // Both controls are required; either one empty logs and returns without changes.
        if (Utility.isEmpty(localRemoteControl)) {
            Logger.e(TAG, " updateLocalRCByServerRC:本地遥控设备为空！ ");
            return;
        }
        if (Utility.isEmpty(remoteControl)) {
            Logger.e(TAG, " updateLocalRCByServerRC:远程遥控设备为空！ ");
            return;
        }
        BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(mContext);
        // Server id and both names come from the server copy; the local rcId stays as it is.
        localRemoteControl.setServerId(remoteControl.getServerId());
        localRemoteControl.setRcName(remoteControl.getRcName().toString() + "");
        localRemoteControl.setRcNameCH(remoteControl.getRcNameCH().toString() + "");
        // Without a local rcId nothing is persisted and no key data is downloaded, even though the
        // fields above were already set on the object.
        if (!Utility.isEmpty(localRemoteControl.getRcId())) {
            businessRemoteControl.updateRemoteControlByID(localRemoteControl);
            /**同步服务器配置数据**/
            downLoadRemoteControlData(remoteControl, localRemoteControl.getRcId(), mContext);
        }
    }

    public static void updateLocalRCByServerRC(String name, RemoteControl remoteControl, Context mContext) {
        BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(mContext);
        // The string is passed to getRemoteControl, the same lookup sendNumber uses with a device
        // id, to find the local record.
        RemoteControl remoteControlServer = businessRemoteControl.getRemoteControl(name);
        updateLocalRCByServerRC(remoteControlServer, remoteControl, mContext);//本地遥控器
    }

    /**
     * 6 同步本地数据到服务器
     *
     * @param deviceId
     */
    public static void syncRemoteControlData(Activity mActivity, String deviceId, RemoteControl remoteControl) throws JSONException {
        // An empty deviceId shows the failure toast; otherwise the rows to upload are chosen by
        // the control passed in.
        if (Utility.isEmpty(deviceId)) {
            UiUtility.showToast(mActivity, ResourceManager.getIdByName(mActivity, ResourceManager.string, "app_sync_failed"));
            return;
        }
        BusinessRemoteControlData businessRemoteControlData = new BusinessRemoteControlData(mActivity);
        // Only rows whose value is not null are fetched; rows with empty values are skipped again
        // in the loop below.
        List<RemoteControlData> controlData = businessRemoteControlData.getListRCDataValueNotNullByDeviceId(remoteControl);
        Map<String, String> commands = new HashMap<>();

        Logger.i("wave", "controlData:" + controlData.size());
        //封装Commands.
        for (int i = 0; i < controlData.size(); i++) {
            RemoteControlData remoteControlData = controlData.get(i);
            if (Utility.isEmpty(remoteControlData) || Utility.isEmpty(remoteControlData.getRcdValue())) {
                continue;
            }
            // Commands are keyed by key name, so when two rows share a key the later one replaces
            // the earlier.
            commands.put(remoteControlData.getRcdKey(), remoteControlData.getRcdValue());
        }
        // Sent as one JSON object of key to stored value, e.g. {"power":"…","1":"…"}.
        String cmd = JsonUtil.toJson(commands);
        YkanCtrlImpl mYkanCtrlImpl = new YkanCtrlImpl(mActivity);
        try {
            // A true result shows the success toast, false the failure toast; a YkanException
            // shows neither.
            if (mYkanCtrlImpl.updateRemoteControl("", remoteControl, cmd)) {
                UiUtility.showToast(mActivity, ResourceManager.getIdByName(mActivity, ResourceManager.string, "app_sync_success"));
            } else {
                UiUtility.showToast(mActivity, ResourceManager.getIdByName(mActivity, ResourceManager.string, "app_sync_failed"));
            }
        } catch (YkanException ex) {

        }
    }

    /**
     * 上传
     *
     * @param mActivity
     * @param deviceId
     * @param mRemoteControl
     */
    public static void uploading(final Activity mActivity, final String deviceId, final RemoteControl mRemoteControl) {
        // The dialog is built up front but shown only when there is data to upload.
        final Dialog mDialog = UiUtility.createLoadingDialogForDevice(mActivity, "正在加载...");
        BusinessRemoteControlData businessRemoteControlData = new BusinessRemoteControlData(mActivity);
        List<RemoteControlData> controlDatas = businessRemoteControlData.getListRCDataValueNotNullByDeviceId(mRemoteControl);
        // The data is checked here before any thread starts, so an empty device shows the
        // empty-command toast instead.
        if (!Utility.isEmpty(controlDatas)) {
            mDialog.show();
            // The sync runs on a new thread and the dialog is dismissed after it returns, whether
            // or not a JSONException occurred.
            new Thread() {
                @Override
                public void run() {
                    try {
                        syncRemoteControlData(mActivity, deviceId, mRemoteControl);
                    } catch (JSONException exception) {
                        UiUtility.showToast(mActivity, ResourceManager.getIdByName(mActivity, ResourceManager.string, "error_json_resolving"));
                    }
                    mDialog.dismiss();
                }
            }.start();
        } else {
            UiUtility.showToast(mActivity, ResourceManager.getIdByName(mActivity, ResourceManager.string, "cmd_is_empty"));
        }
    }

    /**
     * 转换BYTE[]为hexString
     *
     * @param data
     * @return
     */
    public static String getHexStringData(byte[] data) {
        // Empty input gives an empty string.
        if (Utility.isEmpty(data))
            return "";
        String sendStr = "";
        int len = data.length;
        for (int i = 0; i < len; i++) {
            int temp = data[i];
            // Masking with 255 turns a signed byte into 0 to 255, e.g. byte -1 becomes 255 and
            // prints as 0xff.
            temp = temp & 255;
            // No zero padding and a trailing comma after each byte: bytes 0x0A and 0xFF give
            // "0xa,0xff,".
            String singleStr = "0x" + Integer.toHexString(temp) + ",";
            sendStr += singleStr;
        }
        return sendStr;
    }

    /**
     * Turns a key id into its display name using the map for the device type; a key missing from
     * that map yields null.
     */
    public static String getKeyCH(int rcSBType, String key) {
        RemoteControlKeyMapUtil keyMapUtil = new RemoteControlKeyMapUtil(rcSBType);
        String name = "";
        // Types 1, 4, 3 and 2 set name and break, while the others return directly; unknown types
        // return the empty string.
        switch (rcSBType) {
            case 1:
            case 4:
                name = keyMapUtil.getRemoteControlDataKeyEnumsMap().get(key);
                break;
            case 3:
                name = keyMapUtil.getDVDRemoteControlDataKey().get(key);
                break;
            case 2:
                name = keyMapUtil.getTVemoteControlDataKeyMap().get(key);
                break;
            case 11:
                return keyMapUtil.getRemoteControlDataKeyEnumsMap().get(key);
            case 5:
                return keyMapUtil.getProjectorRemoteControlDataKey().get(key);
            case 40:
                return keyMapUtil.getmWaterHeaterRemoteControlDataKeyMap().get(key);
            case 6:
                return keyMapUtil.getFannerRemoteControlDataKey().get(key);
            case 7:
                return keyMapUtil.getAirConditionRemoteControlDataKey().get(key);
            case 8:
                return keyMapUtil.getLightRemoteControlDataKey().get(key);
            case 10:
                return keyMapUtil.getBoxRemoteControlDataKey().get(key);
            case 13:
                return keyMapUtil.getDVDRemoteControlDataKey().get(key);
            case 12:
                return keyMapUtil.getmSweeperRemoteControlDataKey().get(key);
            case 14:
                return keyMapUtil.getmCameraRemoteControlDataKeyMap().get(key);
            case 15:
                return keyMapUtil.getmAirPurifierRemoteControlDataKeyMap().get(key);
            default:
                return name;
        }
        return name;
    }


    public static void resetDeviceId(Context context) {
        // Copies the selected device id stored by YKanDataUtils into the static field.
        deviceId = YKanDataUtils.getdeviceId(context);
    }

    /**
     * The uei flag is not consulted; every call builds a fresh CalvirioDeviceData.
     */
    private static void initDeviceData(Context context, boolean uei) {
        deviceData = new CalvirioDeviceData(context);
    }

    public static boolean deviceNumber(final Context context) {
        BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(context);
        List<RemoteControl> remoteControls = businessRemoteControl.getRemoteControlList(null);
        // True when there are no stored controls, i.e. the list is empty or absent.
        return (Utility.isEmpty(remoteControls) || remoteControls.size() == 0);
    }

    public static void stopBluetooth(final Context mcContext, final ImageView mImageView, final int imgresid) {
        // Confirmation dialog: Yes stops the Bluetooth service, restores the image, and broadcasts
        // that a Bluetooth connection changed; No only closes the dialog.
        new AlertDialog.Builder(mcContext)
                .setMessage(ResourceManager.getIdByName(mcContext, ResourceManager.string, "disconnect"))
                .setPositiveButton(ResourceManager.getIdByName(mcContext, ResourceManager.string, "app_yes"), new DialogInterface.OnClickListener() {//添加确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                        BluetoothControlService.getInstance().stop();
                        if (!Utility.isEmpty(mImageView)) {
                            mImageView.setImageResource(imgresid);
                        }
                        // The broadcast carries "bluetooth" as the plug type and "updateed" as the
                        // update extra for receivers of this action.
                        Intent intent = new Intent("com.zalsatec.ykds.headset_plug");
                        intent.putExtra("headset_plug_type", "bluetooth");
                        intent.putExtra("update", "updateed");
                        mcContext.sendBroadcast(intent);
                    }
                })
                .setNegativeButton(ResourceManager.getIdByName(mcContext, ResourceManager.string, "app_no"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Same dialog for a button: it swaps the background and clears the text, but unlike the
     * ImageView version sends no broadcast.
     */
    public static void stopBluetooth(final Context context, final Button mbButton, final int imgresid) {
        new AlertDialog.Builder(context)
                .setMessage(ResourceManager.getIdByName(context, ResourceManager.string, "disconnect"))
                .setPositiveButton(ResourceManager.getIdByName(context, ResourceManager.string, "app_yes"), new DialogInterface.OnClickListener() {//添加确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BluetoothControlService.getInstance().stop();
                        if (!Utility.isEmpty(mbButton)) {
                            mbButton.setBackgroundResource(imgresid);
                            mbButton.setText("");
                        }

                    }
                })
                .setNegativeButton(ResourceManager.getIdByName(context, ResourceManager.string, "app_no"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Maps a connection type code to its display label; "audio" and "audiotwo" share one label,
     * and unknown or null types get the generic built-in label.
     */
    public static String getStrByConnType(String type) {
        if ("audio".equals(type)) {
            return "音频";
        } else if ("usb".equals(type)) {
            return "USB";
        } else if ("bttwo".equals(type)) {
            return "蓝牙";
        } else if ("wifi".equals(type)) {
            return "wifi";
        } else if ("other".equals(type)) {
            return "无";
        } else if ("ykan".equals(type)) {
            return "遥看内置";
        } else if ("hsix".equals(type)) {
            return "华为内置";
        } else if ("oppo".equals(type)) {
            return "OPPO内置";
        } else if ("uei_letv".equals(type)) {
            return "乐视内置";
        } else if ("audiotwo".equals(type)) {
            return "音频";
        } else {
            return "内置";
        }
    }

    /**
     * 处理没有连接上的情况给用户提示
     */
    public static void showConnMessage(Context context, RemoteControl control) {
        if (Utility.isEmpty(control)) {
            // With no control given, the one stored under "stb_used_deviceid" is used; if that is
            // also missing nothing is shown.
            String deviceId = YKanDataUtils.getKeyStrValue(context, "stb_used_deviceid");
            control = new BusinessRemoteControl(context).getRemoteControl(deviceId);
        }
        if (Utility.isEmpty(control)) {
            return;
        }
        String connType = control.getConnType();
        if ("audio".equals(connType)) {
            int message;
            message = ResourceManager.getIdByName(context, ResourceManager.string, "device_audio_noconn");
            // The context is cast to Activity for the toast, so callers must pass an Activity.
            UiUtility.showToast((Activity) context, message);

        } else if ("bttwo".equals(connType)) {
            int device_bttwo_noconn = ResourceManager.getIdByName(context, ResourceManager.string, "device_bttwo_noconn");
            UiUtility.showToast((Activity) context, device_bttwo_noconn);
        } else {
            // Every type other than audio and bttwo gets the Bluetooth-not-enabled message.
            int noconn = ResourceManager.getIdByName(context, ResourceManager.string, "bt_not_enabled");
            UiUtility.showToast((Activity) context, noconn);
        }
    }

    public static boolean isHaveEPG(RemoteControl remoteControl) {
        int rcSBType = Utility.CInt(remoteControl.getRcSBType(), 0);
        // Types 1, 4 and 11 count as having a program guide; a missing or non-numeric type becomes
        // 0 and returns false.
        return rcSBType == 1 || rcSBType == 4 || rcSBType == 11;
    }

    public static void setConnState(Context context, ImageView indicator_rc) {
        // The driver is picked by the connection type stored in preferences, not by any particular
        // control.
        String connType = YKanDataUtils.getKeyStrValue(context, "device_connect_type");
        Devices currDeviceDriver = DeviceDriverManager.instanceDriverManager().getDevices(connType);
        // Green only when a driver exists and reports a status above 0; a missing driver shows the
        // dark indicator.
        if (currDeviceDriver != null && currDeviceDriver.getConnStatus() > 0) {
            indicator_rc.setImageResource(R.drawable.yk_ctrl_green_indicator);
        } else {
            indicator_rc.setImageResource(R.drawable.yk_ctrl_indicatordark);
        }
    }

    public static String getModel(RemoteControl remoteControl) {
        String model = remoteControl.getRcModel();
        String model2 = remoteControl.getRcSBModel();
        // Prefers the model, then the device model, with a leading dash: model "A1" gives "-A1",
        // empty model with device model "B2" gives "-B2", both empty give "".
        return !Utility.isEmpty(model) ? ("-" + model) : ((Utility.isEmpty(model2)) ? "" : ("-" + model2));
    }

    /**
     * 获取型号或者设备类型作为默认名
     *
     * @param remoteControl
     * @return
     */
    public static String getModel2(RemoteControl remoteControl) {
        // Same choice as getModel without the dash; saveCtrlDataToDB uses it as the stored name.
        String model = remoteControl.getRcModel();
        String model2 = remoteControl.getRcSBModel();
        return !Utility.isEmpty(model) ? (model) : ((Utility.isEmpty(model2)) ? "" : (model2));
    }

    /**
     * 根据算法解密
     *
     * @param information
     * @return
     */
    public static String decode(RemoteControlData information) {
        // An empty row decodes to an empty string.
        if (Utility.isEmpty(information))
            return "";
        Crypt mCrypt;
        // A positive algorithm type on the row wins: 1 selects AdvCompressCrypt, 2
        // OrdyCompressCrypt, any other positive value PrimitiveCrypt.
        if (information.getAlgorithmType() > 0) {
            switch (information.getAlgorithmType()) {
                case 1:
                    mCrypt = new AdvCompressCrypt();
                    break;
                case 2:
                    mCrypt = new OrdyCompressCrypt();
                    break;
                default:
                    mCrypt = new PrimitiveCrypt();
                    break;
            }
        } else {
            // Otherwise the fallback set from the control's zip decides; e.g. algorithm 0 and
            // fallback 2 use OrdyCompressCrypt.
            switch (information.getDefaultAlgorithmType()) {
                case 1:
                    mCrypt = new AdvCompressCrypt();
                    break;
                case 2:
                    mCrypt = new OrdyCompressCrypt();
                    break;
                default:
                    mCrypt = new PrimitiveCrypt();
            }
        }
        return mCrypt.decode(information.getRcdValue());
    }

    /**
     * 根据指定的key获取对象数据
     *
     * @param key
     * @param value
     * @return
     */
    public static RemoteControlData getRCDataByKeyAndValue(String key, String value) {
        // Builds an unsaved row holding only key and value, e.g. for passing a single code to a
        // driver.
        RemoteControlData rcData = new RemoteControlData();
        rcData.setRcdKey(key);
        rcData.setRcdValue(value);
        return rcData;
    }

    /**
     * 查询是否有小夜灯
     *
     * @param context
     * @return
     */
    public static boolean hasNightLightRemoteControl(Context context) {
        BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(context);
        String macAddress = Contants.MAC;
        // Night lights are controls of type "18" at the address held in Contants.MAC.
        boolean flag = businessRemoteControl.hasNightLightRemoteControl(String.valueOf(18), macAddress);
        if (flag) { //有小夜灯遥控器
            return true;
        }
        return false;
    }

    /**
     * 查询是否有门铃
     *
     * @param context
     * @return
     */
    public static boolean hasDoorBallRemoteControl(Context context) {
        BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(context);
        String macAddress = Contants.MAC;
        // Door bells reuse the same query with type "43".
        boolean flag = businessRemoteControl.hasNightLightRemoteControl(String.valueOf(43), macAddress);
        if (flag) { //有门铃遥控器
            return true;
        }
        return false;
    }

    /**
     * Creates and stores a night light control for Contants.MAC, then makes it the selected
     * device.
     */
    public static RemoteControl createNightLightRemoteControl(Context context) {
        BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(context);
        String macAddress = Contants.MAC;
        String net_type = String.valueOf(18);
        RemoteControl remoteControl = new RemoteControl();

        remoteControl.setRcNameCH(context.getResources().getString(R.string.type_night_light));
        // The name is the MAC address itself, with the localized night-light label as the Chinese
        // name.
        remoteControl.setRcName(macAddress);
        remoteControl.setRcSBType(net_type);
        remoteControl.setSource("Y");
        // The connection type is "ykwifi" unless isGizVersion holds for Contants.VE, in which case
        // it is "wifi"; the interval comes from the driver manager for that type.
        String connType = "ykwifi";
        if (Utility.isGizVersion(Contants.VE)) {
            connType = "wifi";
        }
        remoteControl.setConnType(connType);
        remoteControl.setIntervalTime(DeviceDriverManager.instanceDriverManager().getIntervalTimeByConnectType(connType));
        remoteControl.setDeviceAddr(macAddress);

        // The result of insertRemoteControl is used without a null check, so a failed insert
        // throws here.
        RemoteControl localRemoteControl = mBusinessRemoteControl.insertRemoteControl(context, remoteControl, "", true);
        YKanDataUtils.stroedeviceId(localRemoteControl.getRcId(), context);
        return localRemoteControl;
    }

    /**
     * Creates and stores a door bell control (type 43) named from the results object, with the
     * given rcid as its server id, and makes it the selected device.
     */
    public static RemoteControl createDoorBallRemoteControl(Context context, Results results, String rcid) {
        BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(context);
        String macAddress = Contants.MAC;
        String net_type = String.valueOf(43);
        RemoteControl remoteControl = new RemoteControl();

        remoteControl.setRcNameCH(results.getName());
        remoteControl.setRcModel(results.getName() + context.getResources().getString(R.string.door_ball));
        remoteControl.setRcName(context.getResources().getString(R.string.door_ball));
        remoteControl.setRcType(43);
        remoteControl.setUi(1);
        remoteControl.setRoom_id(1);
        // ui 1 and room 1 are fixed for every door bell created here.
        remoteControl.setServerId(rcid);
        remoteControl.setBid(results.getBid());
        remoteControl.setRcSBType(net_type);
        remoteControl.setSource("Y");
        String connType = "ykwifi";
        if (Utility.isGizVersion(Contants.VE)) {
            connType = "wifi";
        }
        remoteControl.setConnType(connType);
        remoteControl.setIntervalTime(DeviceDriverManager.instanceDriverManager().getIntervalTimeByConnectType(connType));
        remoteControl.setDeviceAddr(macAddress);

        RemoteControl localRemoteControl = mBusinessRemoteControl.insertRemoteControl(context, remoteControl, "", true);
        YKanDataUtils.stroedeviceId(localRemoteControl.getRcId(), context);
        return localRemoteControl;
    }

    /**
     * 根据mac地址查询设备是否存在
     *
     * @param context
     * @param mac
     * @return
     */
    public static boolean findCtrlByMac(Context context, String mac) {
        // True only when at least one stored control has this MAC; an empty MAC returns false
        // without a query.
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        BusinessRemoteControl businessRemoteControlData = new BusinessRemoteControl(context);
        List<RemoteControl> remoteControls = businessRemoteControlData.getListByMac(mac);
        if (remoteControls == null || remoteControls.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Creates the socket control locally with on/off codes, then uploads it and stores the
     * returned server id; any exception is logged and the method returns, leaving whatever was
     * already inserted.
     */
    public static void createYkSocketRemoteControl(Context context) {
        try {
            YkanIRInterfaceImpl interfaceImpl = new YkanIRInterfaceImpl();
            BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(context);
            String macAddress = Contants.MAC;
            String net_type = String.valueOf(22);
            RemoteControl remoteControl = new RemoteControl();
            String en = context.getResources().getString(R.string.yk_1005_socket);
            String ch = context.getResources().getString(R.string.remote_center);
            remoteControl.setRcNameCH(ch);// 中文名
            remoteControl.setRcName(en);// 英文名
            remoteControl.setRcModel("YKK-1005");
            remoteControl.setRcSBModel(ch + en);
            remoteControl.setServerId2("");
            remoteControl.setRcSBType(net_type);
            remoteControl.setSource("Y");

            remoteControl.setWifi_version(Contants.DEVICE_TYPE_YK_OTHER);
            remoteControl.setRc_command_type("3");
            // Fixed identity values: type 22, bid 4017, ui 11, command type "3", connection
            // "ykwifi" with a 900 ms interval.
            remoteControl.setBid(4017);
            remoteControl.setUi(11);

            String connType = "ykwifi";
            remoteControl.setConnType(connType);
            remoteControl.setIntervalTime(900);
            remoteControl.setDeviceAddr(macAddress);

            RemoteControl localRemoteControl = mBusinessRemoteControl.insertRemoteControl(context, remoteControl, "", true);
            YKanDataUtils.stroedeviceId(localRemoteControl.getRcId(), context);
            // The control is inserted first so both key rows can reference its rcId.
            List<RemoteControlData> tempData = new ArrayList<>();
            BusinessRemoteControlData businessRemoteControlData = new BusinessRemoteControlData(context);

            RemoteControlData data = new RemoteControlData();
            data.setRcDeviceId(localRemoteControl.getRcId());
            data.setRcdKey("on");
            // Two rows, "on" and "off", each holding a code from CodeFactory.
            data.setRcdValue(CodeFactory.getYkSocketCode(true));
            data.setRcdType("3");

            tempData.add(data);
            data = new RemoteControlData();
            data.setRcDeviceId(localRemoteControl.getRcId());
            data.setRcdKey("off");
            data.setRcdValue(CodeFactory.getYkSocketCode(false));
            data.setRcdType("3");
            tempData.add(data);
            businessRemoteControlData.initRemoteControlDataByDeviceId(localRemoteControl.getRcId(), tempData);
            /**同步到远端服务器**/
            UpLoadModel uploadModel = LitePalUtils.getUploadModel(localRemoteControl);
            // The upload model is updated in place when it already has an id, otherwise saved as
            // new.
            uploadModel.setBid(localRemoteControl.getBid());
            if (uploadModel.getId() != 0) {
                uploadModel.update(uploadModel.getId());
            } else {
                uploadModel.save();
            }
            JSONObject datas = new JSONObject();
            for (RemoteControlData tempdatum : tempData) {
                // Each value is encoded with YKTools mode 6 before being placed in the JSON under
                // its key name.
                datas.put(tempdatum.getRcdKey(), new YKTools().encode(6, tempdatum.getRcdValue()));
            }
            localRemoteControl.setServerId("");
            // The server id is cleared before upload; Base64.DEFAULT inserts line breaks, which
            // are removed so the payload is one line, and "28" is sent as the upload type.
            BaseR<StudyResult> studyResultBaseR = interfaceImpl.uploadLearnRemote(macAddress, localRemoteControl, Base64.encodeToString(datas.toString().getBytes(), Base64.DEFAULT).replaceAll("\n", ""), "28");
            // Only a response with data sets server and study id, updates the row and syncs the
            // device; otherwise the control stays local with an empty server id.
            if (studyResultBaseR != null) {
                if (studyResultBaseR.getData() != null) {
                    localRemoteControl.setServerId(studyResultBaseR.getData().getId());
                    localRemoteControl.setStudy_id(studyResultBaseR.getData().getId());
                    mBusinessRemoteControl.updateRemoteControlByID(localRemoteControl);
                    // Version 14 is set only after the update call, so it reaches sycDevice on the
                    // object but not that update.
                    localRemoteControl.setV(14);
                    CalvirioDeviceData.sycDevice(context, localRemoteControl);
                }
            }
        } catch (Exception e) {
            // Any failure, including a null insert result, ends here with only a log line.
            Logger.e("createYkSocketRemoteControl:", e.getMessage());
        }

    }

    /**
     * Same flow as the socket creator for the power strip: ui 12, model YKK-1006, ten keys, and
     * upload type "29".
     */
    public static void createYkPowerStripRemoteControl(Context context) {
        try {
            YkanIRInterfaceImpl interfaceImpl = new YkanIRInterfaceImpl();
            BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(context);
            String macAddress = Contants.MAC;
            String net_type = String.valueOf(22);
            RemoteControl remoteControl = new RemoteControl();
            String en = context.getResources().getString(R.string.yk_1006_strip);
            String ch = context.getResources().getString(R.string.remote_center);
            remoteControl.setRcNameCH(ch);// 中文名
            remoteControl.setRcName(en);// 英文名
            remoteControl.setRcModel("YKK-1006");
            remoteControl.setRcSBModel(ch + en);
            remoteControl.setServerId("");
            remoteControl.setRcSBType(net_type);
            remoteControl.setSource("Y");

            remoteControl.setWifi_version(Contants.DEVICE_TYPE_YK_OTHER);
            remoteControl.setRc_command_type("3");
            remoteControl.setBid(4017);
            remoteControl.setUi(12);

            String connType = "ykwifi";
            remoteControl.setConnType(connType);
            remoteControl.setIntervalTime(900);
            remoteControl.setDeviceAddr(macAddress);

            RemoteControl localRemoteControl = mBusinessRemoteControl.insertRemoteControl(context, remoteControl, "", true);
            YKanDataUtils.stroedeviceId(localRemoteControl.getRcId(), context);
            List<RemoteControlData> tempData = new ArrayList<>();
            BusinessRemoteControlData businessRemoteControlData = new BusinessRemoteControlData(context);
            // Five on keys followed by five off keys; the loop below indexes exactly these ten
            // entries.
            JackRFDataKey[] dataKeys = {JackRFDataKey.ON1, JackRFDataKey.ON2, JackRFDataKey.ON3, JackRFDataKey.ON4, JackRFDataKey.ON5,
                    JackRFDataKey.OFF1, JackRFDataKey.OFF2, JackRFDataKey.OFF3, JackRFDataKey.OFF4, JackRFDataKey.OFF5,};
            for (int i = 0; i < 10; i++) {
                JackRFDataKey dataKey = dataKeys[i];
                RemoteControlData data = new RemoteControlData();
                data.setRcDeviceId(localRemoteControl.getRcId());
                data.setRcdKey(dataKey.getKey());
                // Each code comes from CodeFactory for the given key, so rows follow the order of
                // this array.
                data.setRcdValue(CodeFactory.getYkStripCode(dataKey));
                data.setRcdType("3");
                tempData.add(data);
            }
            businessRemoteControlData.initRemoteControlDataByDeviceId(localRemoteControl.getRcId(), tempData);
            /**同步到远端服务器**/
            UpLoadModel uploadModel = LitePalUtils.getUploadModel(localRemoteControl);
            uploadModel.setBid(localRemoteControl.getBid());
            if (uploadModel.getId() != 0) {
                uploadModel.update(uploadModel.getId());
            } else {
                uploadModel.save();
            }
            JSONObject datas = new JSONObject();
            for (RemoteControlData tempdatum : tempData) {
                datas.put(tempdatum.getRcdKey(), new YKTools().encode(6, tempdatum.getRcdValue()));
            }
            localRemoteControl.setServerId("");
            // Uploaded like the socket, with "29" as the type; a successful response stores the
            // returned id as server and study id.
            BaseR<StudyResult> studyResultBaseR = interfaceImpl.uploadLearnRemote(macAddress, localRemoteControl, Base64.encodeToString(datas.toString().getBytes(), Base64.DEFAULT).replaceAll("\n", ""), "29");
            if (studyResultBaseR != null) {
                if (studyResultBaseR.getData() != null) {
                    localRemoteControl.setServerId(studyResultBaseR.getData().getId());
                    localRemoteControl.setStudy_id(studyResultBaseR.getData().getId());
                    mBusinessRemoteControl.updateRemoteControlByID(localRemoteControl);
                    localRemoteControl.setV(14);
                    CalvirioDeviceData.sycDevice(context, localRemoteControl);
                }
            }
        } catch (Exception e) {
            Logger.e("createYkSocketRemoteControl:", e.getMessage());
        }

    }

}
