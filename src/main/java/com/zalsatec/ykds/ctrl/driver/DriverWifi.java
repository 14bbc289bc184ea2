/*
 * Drives a Wi-Fi remote-control hub through the Gizwits SDK. One shared instance is bound to a
 * GizWifiDevice looked up by MAC. Outgoing work (learn start and stop, light and init codes,
 * algorithm 1 and 2 IR codes, 433, trunk and "22" codes) is packed into byte frames that begin 89,
 * 75 and a command byte, and is written through sendJson under the key "cmd_key". Replies reach
 * the device listener, which hands binary data to WifiHandler. WifiHandler runs a learning
 * session, polled every 10 ms for up to 30 s, and reports success, failure or device-busy to the
 * Handler given to setHandler. Net-status changes of the bound device are rebroadcast as an
 * Intent, so setCustObj or setmDevice should bind a device before frames are sent.
 */
package com.zalsatec.ykds.ctrl.driver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.PelvilixApplication;
import com.common.CodeFactory;
import com.common.Contants;
import com.common.Utility;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.calvirio.crypt.Crypt;
import com.calvirio.crypt.CryptUtils;
import com.calvirio.crypt.OrdyCompressCrypt;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.iclass.OnTrunkReceiveListener;
import com.zalsatec.ykds.ctrl.model.GizDeviceInfo;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;
import com.zalsatec.ykds.ctrl.utils.AES;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

/**
 * status, connStatus, codeType and rf_body are used here but not declared in this class; they come
 * from the Devices side.
 */
public class DriverWifi extends Devices {

    /**
     * Intent action used by sendConnStatusBroadcast; receivers read the extras "connStatus" and
     * "checked".
     */
    public static final String WIFI_CONNECT_STATE = "com.pelvilix.live.wifi_connect_state";
    protected static String TAG = DriverWifi.class.getSimpleName();
    public static boolean CONN_STATUS = false;
    /**
     * Shared instance created lazily by instanceDriverWifi(Context); the no-argument accessor only
     * returns it, or null.
     */
    protected static DriverWifi driverWifi;
    /**
     * Command bytes placed at index 2 of outgoing frames or matched there in replies: the learn
     * codes go out from startLearn, the stop codes from learnStop, the send codes from
     * getCmdBytes, and the error codes are matched in WifiHandler.didReceiveData.
     */
    private static byte learnCode433 = 0x1a;
    private static byte learnCodeYlt = 0x23;
    private static byte sendCode433 = 0x18;
    private static byte stopLearnCode433 = 0x1d;//结束433、315学习 发2个字节 HH
    private static byte errorCode433 = 0x19;
    private static byte errorCode315 = 0x18;
    /**
     * Sent by appleInit; the three light codes below are sent by lightOn, lightOff and lightTest3,
     * each as a 4-byte frame.
     */
    private static byte initCode = 0x16;
    private static byte lightOpenCode = 0x30;
    private static byte lightCloseCode = 0x31;
    private static byte lightTestCode = 0x32;
    private static byte learnCode = 0x10;
    private static byte sendCode = 0x11;
    private static byte stopLearnCode = 19;
    private static byte errorCode = 20;
    /**
     * Used both ways: hardInfo() sends it, and a reply carrying it at index 2 is parsed as JSON
     * device info.
     */
    private static byte hardInfo = 0x36;
    /**
     * The bound device. It is set by setCustObj, setmDevice, a successful subscribe callback, or
     * lazily by sendJson; while it is null, getConnStatus reports 0.
     */
    protected GizWifiDevice mDevice;
    /**
     * Counters that limit offline broadcasts to one per offline period; a Controlled status resets
     * both to 0.
     */
    protected int toastOffline;
    protected int toastOnline;
    /**
     * Filled by didGetHardwareInfo after setmDevice asks for hardware info; it is empty until then
     * and after a failed query.
     */
    protected String wifiSoftVersion;
    /**
     * Key for WifiConfigManager.getGizWifiDevice; starts empty and is replaced by setCustObj.
     */
    protected String mac = "";
    /**
     * One listener object shared by every device this driver binds; setCustObj and setmDevice
     * install it.
     */
    protected GizWifiDeviceListener gizWifiDeviceListener = new GizWifiDeviceListener() {

        @Override
        public void didSetSubscribe(GizWifiErrorCode result,
                                    GizWifiDevice device, boolean isSubscribed) {
            Logger.d(TAG, "didSetSubscribe result:" + result.getResult());
            // Only a successful subscribe rebinds mDevice, so a failed one keeps the previous
            // device.
            if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
                mDevice = device;
            }
        }

        @Override
        public void didReceiveData(GizWifiErrorCode result,
                                   GizWifiDevice device,
                                   ConcurrentHashMap<String, Object> dataMap, int sn) {
            Logger.d(TAG, "didReceiveData ");
            if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                return;
            }
            if (dataMap.isEmpty()) {
                return;
            }
            // Only the "binary" entry goes to WifiHandler, but the whole map still goes to the
            // application callback even when no binary entry is present.
            if (dataMap.get("binary") != null) {
                byte[] buffer = (byte[]) dataMap.get("binary");
                if (mHandler != null) {
                    mHandler.didReceiveData(buffer);
                }
            }
            if (PelvilixApplication.devicesStatusCallBack != null) {
                PelvilixApplication.devicesStatusCallBack.didReceiveData(result, device, dataMap, sn);
            }
        }

        @Override
        public void didGetHardwareInfo(GizWifiErrorCode result,
                                       GizWifiDevice device,
                                       ConcurrentHashMap<String, String> hardwareInfo) {
            Logger.d(TAG, "didGetHardwareInfo" + result);
            // Cleared before the result is checked, so a failed query wipes any earlier version
            // instead of keeping it.
            wifiSoftVersion = "";
            if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
                Logger.d(TAG, "获取设备信息 : hardwareInfo :" + hardwareInfo);
                wifiSoftVersion = hardwareInfo.get("wifiSoftVersion");
            }
        }

        @Override
        public void didSetCustomInfo(GizWifiErrorCode result,
                                     GizWifiDevice device) {
            Logger.d(TAG, "didSetCustomInfo");
        }

        //设备状态改变的时候返回
        @Override
        public void didUpdateNetStatus(GizWifiDevice device,
                                       GizWifiDeviceNetStatus netStatus) {
            // Any exception raised while handling a status change is caught and dropped, so one
            // bad callback does not stop later ones.
            try {

                // Set on every status change, whichever device it is for.
                Contants.isNeedRefreshRemoteStatus = true;
                if (PelvilixApplication.devicesStatusCallBack != null) {
                    PelvilixApplication.devicesStatusCallBack.didUpdateNetStatus(device, netStatus);
                }
                // Both MACs must be non-empty before they are compared; WifiConfigManager is told
                // about the change only when this holds.
                if (device != null && !TextUtils.isEmpty(device.getMacAddress())
                        && mDevice != null && !TextUtils.isEmpty(mDevice.getMacAddress())) {
                    if (WifiConfigManager.instanceWifiConfigManager() != null) {
                        WifiConfigManager.instanceWifiConfigManager().onUpdateNetStatus(device);
                    }
                    // Only status changes of the bound device produce broadcasts; other devices
                    // just reach the callbacks above.
                    if (device.getMacAddress().equals(mDevice.getMacAddress())) {
                        switch (device.getNetStatus()) {
                            case GizDeviceControlled:
                                // Resetting here lets the next Offline or Unavailable status
                                // broadcast again.
                                toastOnline = toastOffline = 0;
                                break;
                            case GizDeviceOnline:
                                // toastOnline is only ever set to 0 in this class, so each Online
                                // update for the bound device broadcasts: 1 if the phone has
                                // network, else 0.
                                if (toastOnline < 1) {
                                    if (Utility.isNetworkAvailable(mContext)) {
                                        sendConnStatusBroadcast(1);
                                    } else {
                                        sendConnStatusBroadcast(0);
                                    }
                                }

                                break;
                            case GizDeviceUnavailable:
                            case GizDeviceOffline:
                                // Statuses Offline, Offline, Controlled, Offline broadcast 0 on
                                // the first and the fourth; the second is held back because
                                // toastOffline is already 1.
                                if (toastOffline < 1) {
                                    sendConnStatusBroadcast(0);
                                    toastOffline++;
                                }
                                break;
                        }


                    }
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Time of the last "22" code seen by send(), used for its one-second throttle.
     */
    long lastTime = 0;
    protected Context mContext;
    /**
     * Created with the no-argument Handler constructor, so the first instanceDriverWifi(Context)
     * call must run on a thread with a Looper, and messages are handled on that thread.
     */
    protected WifiHandler mHandler = new WifiHandler();
    protected WifiConfigManager wifiConfigManager;
    /**
     * Receives the payload of replies whose command byte is 0x1f.
     */
    private OnTrunkReceiveListener onTrunkReceiveListener;

    protected DriverWifi() {
    }

    /**
     * The context is kept for sendConnStatusBroadcast and for the network check in the status
     * callback.
     */
    protected DriverWifi(Context con) {
        this();
        mContext = con;
        wifiConfigManager = WifiConfigManager.instanceWifiConfigManager();
    }

    /**
     * Later calls return the existing instance and ignore con.
     */
    public static DriverWifi instanceDriverWifi(Context con) {
        if (driverWifi == null) {
            driverWifi = new DriverWifi(con);

        }
        return driverWifi;
    }

    /**
     * Builds a full send frame without sending it. Algorithm 1, or an unknown algorithm (below 0)
     * with default 1, uses getZipOne; everything else uses getZipTwo. Two zero bytes, the delay
     * field, go in front, and getCmdBytes2 places the result at offset 3 of a 900-byte frame. An
     * empty rcdValue returns null. A 10-byte body becomes a 12-byte tmp, which fills frame bytes 3
     * to 14; the rest stay zero.
     */
    public static byte[] getSrcCodeData(RemoteControlData data) {
        int type = 2;
        if (data.getAlgorithmType() == 1
                || (data.getAlgorithmType() < 0 && data
                .getDefaultAlgorithmType() == 1)) {
            type = 1;
        }
        if (TextUtils.isEmpty(data.getRcdValue())) {
            return null;
        }
        byte[] bodyData;
        if (type == 1) {
            bodyData = getZipOne(data, true);
        } else {
            bodyData = getZipTwo(data, true, 0);
        }
        byte[] tmp = new byte[bodyData.length + 2];
        System.arraycopy(bodyData, 0, tmp, 2, bodyData.length);
        tmp[0] = (byte) 0;
        tmp[1] = (byte) 0;
        // getCmdBytes2 always uses sendCode, whatever the codeType; the instance method
        // getCmdBytes chooses by codeType.
        bodyData = getCmdBytes2(tmp);
        return bodyData;
    }

    /**
     * Returns null, with an error log, until instanceDriverWifi(Context) has run.
     */
    public static DriverWifi instanceDriverWifi() {
        if (driverWifi != null) {
            return driverWifi;
        } else {
            Logger.e(TAG, "Driver is null");
        }
        return null;
    }

    /**
     * Sends 89, 75, the stop code for the current codeType, and 78. It then posts LEARN_STOP even
     * if the send failed, which clears isStarted and drops pending polls. It always returns 0.
     */
    @Override
    public int learnStop() {
        byte[] bodyData;
        bodyData = new byte[4];
        bodyData[0] = (byte) 89;
        bodyData[1] = (byte) 75;
        bodyData[2] = (getCodeType() == CodeType.CODE_433) ? stopLearnCode433 : stopLearnCode;
        bodyData[3] = (byte) 78;
        try {
            sendJson(bodyData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mHandler.sendEmptyMessage(Status.LEARN_STOP);
        return 0;
    }

    @Override
    public void setHandler(Handler hd) {
        // This Handler receives LEARN_SUCCESS, LEARN_FAIL and LEARN_DEVICE_LEARNING from
        // WifiHandler.
        mHandler.hd = hd;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getStatus() {
        return this.status;
    }

    @Override
    public void setConnStatus(int val) {
        this.connStatus = val;
    }

    /**
     * Stores and reports 0 whenever no device is bound, whatever setConnStatus stored before.
     */
    @Override
    public int getConnStatus() {
        if (mDevice == null) {
            connStatus = 0;
            return connStatus;
        }

        return connStatus;
    }

    /**
     * obj is cast to String, so any other type throws ClassCastException. A new MAC with no
     * matching device leaves mDevice null and mac updated, so sendJson retries the lookup later.
     */
    @Override
    public void setCustObj(Object obj) {
        String curr = (String) obj;
        // The same mac with a device already held returns at once, so the listener and
        // subscription are not set again.
        if (curr != null && curr.equals(mac) && mDevice != null) {
            return;
        }
        mac = curr;
        Logger.d(TAG, "obj:" + obj + "  mac:" + mac);

        if (wifiConfigManager == null) {
            return;
        }
        mDevice = wifiConfigManager.getGizWifiDevice(mac);
        if (mDevice == null) {
            return;
        }

        // Controlled and Online store 1 and fall through to default, which does nothing; other
        // statuses leave connStatus unchanged.
        switch (mDevice.getNetStatus()) {
            case GizDeviceUnavailable:
            case GizDeviceOffline:
                setConnStatus(0);
                break;
            case GizDeviceControlled:
            case GizDeviceOnline:
                setConnStatus(1);
            default:
                break;
        }
        // Both branches end with gizWifiDeviceListener installed.
        if (Utility.isEmpty(mDevice.getListener())) {
            mDevice.setListener(gizWifiDeviceListener);
        } else {
            mDevice.setListener(null);
            mDevice.setListener(gizWifiDeviceListener);
        }
        // Subscription is requested only when it is missing; its result arrives in
        // didSetSubscribe.
        if (!mDevice.isSubscribed()) {
            mDevice.setSubscribe(true);
        }

    }

    public void setOnTrunkReceiveListener(OnTrunkReceiveListener onTrunkReceiveListener) {
        this.onTrunkReceiveListener = onTrunkReceiveListener;
    }

    /**
     * 发信息通知其它页面设备状态变化
     *
     * @param conn 设备是否联网
     */
    public void sendConnStatusBroadcast(int conn) {
        Logger.d(TAG, "sendConnStatusBroadcast" + " conn:" + conn);
        setConnStatus(conn);
        Intent intent = new Intent(WIFI_CONNECT_STATE);
        intent.putExtra("connStatus", getConnStatus());
        intent.putExtra("checked", true);
        mContext.sendBroadcast(intent);
    }

    // 发送json,发送byte
    protected void sendJson(Object cmd) throws JSONException {
        // With a bound device, the write runs under a lock on that device and subscribes first if
        // needed. With none, it looks the device up by mac and writes only if one is found;
        // otherwise the frame is dropped without notice. Each write uses a fresh map with cmd as
        // the only value and 0 as the sn.
        if (mDevice != null) {
            synchronized (mDevice) {
                ConcurrentHashMap<String, Object> hashMap = new ConcurrentHashMap<String, Object>();
                hashMap.put("cmd_key", cmd);
                if (mDevice == null) {
                    mDevice = wifiConfigManager.getGizWifiDevice(mac);
                }
                if (!mDevice.isSubscribed()) {
                    mDevice.setSubscribe(true);
                }
                mDevice.write(hashMap, 0);
                Logger.i("Apptest", hashMap.toString());
            }
        } else {
            mDevice = wifiConfigManager.getGizWifiDevice(mac);
            if (mDevice != null) {
                ConcurrentHashMap<String, Object> hashMap = new ConcurrentHashMap<String, Object>();
                hashMap.put("cmd_key", cmd);
                if (!mDevice.isSubscribed()) {
                    mDevice.setSubscribe(true);
                }
                mDevice.write(hashMap, 0);
                Logger.i("Apptest", hashMap.toString());
            }
        }
    }

    /**
     * A version is reported only for a device reached over the LAN; otherwise, or with no device,
     * the result is empty.
     */
    public String getWifiSoftVersion() {
        return Utility.isEmpty(mDevice) ? "" : (mDevice.isLAN() ? wifiSoftVersion : "");
    }

    /**
     * Only a zero-length array is rejected. bCanUse is always true here, so the frame is always
     * handed to sendJson, and true is returned whether or not a device was found to write to.
     */
    @Override
    public boolean sendCMD(byte[] datas) {
        if (datas != null && datas.length == 0) {
            return false;
        }
        if (bCanUse()) {
            try {
                byte[] raw = datas;
                sendJson(raw);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void reqConnDevice(Handler hd) {
    }

    @Override
    public boolean bCanUse() {
        return true;
    }

    @Override
    public boolean close() {
        return false;
    }

    public GizWifiDevice getmDevice() {
        return mDevice;
    }

    /**
     * Binds without changing mac, so sendJson's fallback lookup still uses the previous MAC.
     * device must not be null. getHardwareInfo answers through didGetHardwareInfo, which fills
     * wifiSoftVersion.
     */
    public void setmDevice(GizWifiDevice mDevice) {
        this.mDevice = mDevice;
        mDevice.setListener(gizWifiDeviceListener);
        if (!mDevice.isSubscribed()) {
            mDevice.setSubscribe(true);
        }
        mDevice.getHardwareInfo();
    }

    public String getMac() {
        return mac;
    }

    /**
     * 打开灯
     */
    public void lightOn() {
        sendCode(lightOpenCode);
    }

    /**
     * 关闭灯
     */
    public void lightOff() {
        sendCode(lightCloseCode);
    }

    /**
     * 灯光测试
     */
    public void lightTest3() {
        sendCode(lightTestCode);
    }

    /**
     * 发送初始化指令
     */
    public void appleInit() {
        sendCode(initCode);
    }

    /**
     * Frame layout 89, 75, code, 78; a JSONException is only printed.
     */
    public void sendCode(byte code) {
        byte[] appleByte = new byte[4];
        appleByte[0] = (byte) 89;
        appleByte[1] = (byte) 75;
        appleByte[2] = code;
        appleByte[3] = (byte) 78;
        try {
            sendJson(appleByte);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 红外学习
    @Override
    public boolean startLearn(String explOpCode, String wifiName) {
        // 消息通知硬件开始学习
        switch (codeType) {
            case CODE_433:
            case CODE_HW:
                byte[] bodyData = new byte[4];
                bodyData[0] = (byte) 89;
                bodyData[1] = (byte) 75;
                bodyData[2] = learnCode433;
                bodyData[3] = (byte) 78;
                try {
                    sendJson(bodyData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(Status.LEARN_START);
                break;
            case CODE_IR:
                byte[] cmdByte = new byte[4];
                cmdByte[0] = (byte) 89;
                cmdByte[1] = (byte) 75;
                cmdByte[2] = learnCode;
                cmdByte[3] = (byte) 78;
                try {
                    sendJson(cmdByte);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(Status.LEARN_START);
                break;
            case CODE_OTHER:
                if (!TextUtils.isEmpty(rf_body)) {
                    try {
                        byte[] cmdByte2434 = null;
                        byte[] data = CryptUtils.string2Byte(rf_body);
                        cmdByte2434 = new byte[4 + data.length];
                        cmdByte2434[0] = (byte) 89;
                        cmdByte2434[1] = (byte) 75;
                        cmdByte2434[2] = learnCodeYlt;
                        cmdByte2434[cmdByte2434.length - 1] = (byte) 78;
                        System.arraycopy(data, 0, cmdByte2434, 3, data.length);
                        try {
                            sendJson(cmdByte2434);
                            mHandler.sendEmptyMessage(Status.LEARN_START);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e2) {
                        return false;
                    }
                    break;
                }
                break;
        }
        return false;
    }

    /**
     * Same algorithm choice and delay bytes as getSrcCodeData, but getCmdBytes picks the send code
     * from codeType. It returns false only for an empty rcdValue.
     */
    @Override
    public boolean sendCMD(RemoteControlData data) {
        int type = 2;

        if (data.getAlgorithmType() == 1
                || (data.getAlgorithmType() < 0 && data
                .getDefaultAlgorithmType() == 1)) {
            type = 1;
        }
        if (TextUtils.isEmpty(data.getRcdValue())) {
            return false;
        }
        byte[] bodyData;
        if (type == 1) {
            bodyData = getZipOne(data, true);
        } else {
            bodyData = getZipTwo(data, true, 0);
        }
        byte[] tmp = new byte[bodyData.length + 2];
        System.arraycopy(bodyData, 0, tmp, 2, bodyData.length);
        tmp[0] = (byte) 0;
        tmp[1] = (byte) 0;
        bodyData = getCmdBytes(tmp);
        try {
            Utility.b2s(bodyData);
            sendJson(bodyData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Chooses the algorithm from the prefix: "01" uses getZipOne, "02" uses getZipTwo with its
     * decode and re-encode, and any other prefix returns false. A failed decode also returns
     * false.
     */
    @Override
    public boolean sendCMD(String rcdValue) {
        byte[] bodyData;
        if (rcdValue.startsWith("01")) {
            bodyData = getZipOne(rcdValue, true);
        } else if (rcdValue.startsWith("02")) {
            bodyData = getZipTwo(rcdValue, true, 0);
        } else {
            return false;
        }
        if (bodyData == null) {
            return false;
        }

        byte[] tmp = new byte[bodyData.length + 2];
        System.arraycopy(bodyData, 0, tmp, 2, bodyData.length);
        tmp[0] = (byte) 0;
        tmp[1] = (byte) 0;
        bodyData = getCmdBytes(tmp);
        try {
            sendJson(bodyData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Appends "N" for the last code (bZip) or "K" otherwise. Hex characters 2 and 3 give rc, the
     * first four characters are dropped, "ffff" becomes "Y", and each byte is XORed with its
     * index. "010A1234" gives "1234N", with bytes 0x31, 0x33, 0x31, 0x37, 0x4A, and the result is
     * [10, 1, those five].
     */
    protected static byte[] getZipOne(RemoteControlData data, boolean bZip) {
        String rcdValue = data.getRcdValue();
        rcdValue = rcdValue + (bZip ? "N" : "K");
        int rc = Integer.parseInt(
                rcdValue.substring(2, 4), 16);
        rcdValue = rcdValue.substring(4);
        rcdValue = rcdValue.replaceAll("ffff", "Y");
        byte[] oneArray = rcdValue.getBytes();

        for (int i = 0; i < oneArray.length; i++) {
            oneArray[i] ^= i;
        }
        byte[] xorArray = new byte[oneArray.length];
        for (int i = 0; i < oneArray.length; i++) {
            xorArray[i] = (byte) (oneArray[i] ^ i);
        }
        byte[] cmdArray = new byte[oneArray.length + 2];
        cmdArray[0] = (byte) rc;
        cmdArray[1] = (byte) 0x01;
        System.arraycopy(oneArray, 0, cmdArray, 2, oneArray.length);
        return cmdArray;
    }

    /**
     * Same packing as the RemoteControlData version, working directly on a string.
     */
    protected static byte[] getZipOne(String rcdValue, boolean bZip) {
        rcdValue = rcdValue + (bZip ? "N" : "K");

        int rc = Integer.parseInt(
                rcdValue.substring(2, 4), 16);
        rcdValue = rcdValue.substring(4);
        rcdValue = rcdValue.replaceAll("ffff", "Y");
        byte[] oneArray = rcdValue.getBytes();

        for (int i = 0; i < oneArray.length; i++) {
            oneArray[i] ^= i;
        }
        byte[] cmdArray = new byte[oneArray.length + 2];
        cmdArray[0] = (byte) rc;
        cmdArray[1] = (byte) 0x01;
        System.arraycopy(oneArray, 0, cmdArray, 2, oneArray.length);

        return cmdArray;
    }

    /**
     * Hex characters 2 and 3 give rc, and the rest is converted to bytes behind the header [rc,
     * 2]. bZip adds two trailing zero bytes. A 6-byte payload gives 10 bytes with bZip and 8
     * without.
     */
    protected static byte[] getZipTwo(RemoteControlData data, boolean bZip, int currLen) {
        String rcdValue = data.getRcdValue();
        int rc = Integer.parseInt(rcdValue.subSequence(2, 4).toString(), 16);

        byte[] oneArray = Utility.string2Byte(rcdValue.substring(4));
        byte[] cmdArray = bZip ? new byte[oneArray.length + 4]
                : new byte[oneArray.length + 2];
        System.arraycopy(oneArray, 0, cmdArray, 2, oneArray.length);
        cmdArray[0] = (byte) rc;
        cmdArray[1] = (byte) 0x02;
        if (bZip) {
            cmdArray[cmdArray.length - 2] = 0;
            cmdArray[cmdArray.length - 1] = 0;
        }
        return cmdArray;
    }

    /**
     * The code is decoded to a list of numbers and needs at least two of them, since numbers[1] is
     * read. An odd count is padded by repeating the last value; currLen * numbers[1] / 1000 is
     * added to the last value, capped at 21000, and the list is re-encoded. [1,40,300,150,20] with
     * currLen 500 becomes [1,40,300,150,20,40]. The encoded string is then packed like the
     * RemoteControlData version.
     */
    protected static byte[] getZipTwo(String rcdValue, boolean bZip, int currLen) {
        Crypt codeCrypt = new OrdyCompressCrypt();
        String code = codeCrypt.decode(rcdValue);
        if (code != null) {
            int[] numbers = Utility.String2Int(code);
            int ll = numbers.length % 2 == 0 ? numbers.length : numbers.length + 1;
            int[] newNumbers = new int[ll];
            System.arraycopy(numbers, 0, newNumbers, 0, numbers.length);
            if (numbers.length % 2 != 0) {
                newNumbers[newNumbers.length - 1] = newNumbers[newNumbers.length - 2];
            }

            newNumbers[newNumbers.length - 1] += currLen * numbers[1] / 1000;
            if (newNumbers[newNumbers.length - 1] > 21000) {
                newNumbers[newNumbers.length - 1] = 21000;
            }

            code = Utility.int2Str(newNumbers);
            code = codeCrypt.encode(code);
        } else {
            return null;
        }


        int rc = Integer.parseInt(code.subSequence(2, 4).toString(), 16);

        byte[] oneArray = CryptUtils.string2Byte(code.substring(4));
        byte[] cmdArray = bZip ? new byte[oneArray.length + 4]
                : new byte[oneArray.length + 2];
        System.arraycopy(oneArray, 0, cmdArray, 2, oneArray.length);
        cmdArray[0] = (byte) rc;
        cmdArray[1] = (byte) 0x02;
        if (bZip) {
            cmdArray[cmdArray.length - 2] = 0;
            cmdArray[cmdArray.length - 1] = 0;
        }
        return cmdArray;
    }

    /**
     * src lands at offset 3 of a 900-byte zero-filled buffer, so it may hold at most 897 bytes. No
     * 78 trailer is added.
     */
    protected byte[] getCmdBytes(byte[] src) {
        byte[] cmdByte = new byte[900];
        cmdByte[0] = (byte) 89;
        cmdByte[1] = (byte) 75;
        cmdByte[2] = getCodeType() == CodeType.CODE_433 ? sendCode433 : sendCode;
        System.arraycopy(src, 0, cmdByte, 3, src.length);

        return cmdByte;
    }

    protected static byte[] getCmdBytes2(byte[] src) {
        byte[] cmdByte = new byte[900];
        cmdByte[0] = (byte) 89;
        cmdByte[1] = (byte) 75;
        cmdByte[2] = sendCode;
        System.arraycopy(src, 0, cmdByte, 3, src.length);

        return cmdByte;
    }

    /**
     * When every item is algorithm 1, items are packed with getZipOne and keep their algorithm
     * byte. Otherwise every item, algorithm-1 ones included, goes through getZipTwo with delay as
     * currLen. The first item keeps its algorithm byte, later items lose both rc and the algorithm
     * byte, and only the last gets bZip. cmdHead ends as the rc of the last item.
     */
    @Override
    public void sendCMD(List<RemoteControlData> list, int delay) {
        boolean allOne = true;
        int type = -1;
        // This first pass picks the algorithm per item. Items with an unknown algorithm and
        // default 0 are re-encoded in place for the build, and their stored values are restored
        // after it.
        // allOne stays true only if no item uses algorithm 2. An empty list keeps it true and
        // sends a frame with only the delay.
        String[] originals = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            type = 2;

            RemoteControlData data = list.get(i);
            if (data.getAlgorithmType() < 0
                    && data.getDefaultAlgorithmType() == 0) {
                // 编号跟算法都是未知的，用算法2
                OrdyCompressCrypt crypt = new OrdyCompressCrypt();
                originals[i] = data.getRcdValue();
                String rcdValue = crypt.encode(data.getRcdValue());
                data.setRcdValue(rcdValue);
            } else if (data.getAlgorithmType() == 1
                    || (data.getAlgorithmType() < 0 && data
                    .getDefaultAlgorithmType() == 1)) {
                // 编号不需要编码的数字
                type = 1;
            }

            if (type == 2) {
                allOne = false;
            }
        }

        // 897 bytes, so getCmdBytes fills its 900-byte frame exactly: bytes 0-1 hold the delay,
        // byte 2 cmdHead, and items start at index 3.
        byte[] bodyData = new byte[897];
        byte cmdHead = 0;
        byte tby_Buf[];
        int tby_Buf_len = 0;
        int index = 3;
        int cmdIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            byte[] bodyTmpData;
            if (allOne) {
                bodyTmpData = getZipOne(list.get(i), i >= list.size() - 1);
                tby_Buf = new byte[bodyTmpData.length - 1];
                System.arraycopy(bodyTmpData, 1, tby_Buf, 0, bodyTmpData.length - 1);
            } else {
                bodyTmpData = getZipTwo(list.get(i), i >= list.size() - 1, delay);
                if (cmdIndex == 0) {
                    tby_Buf = new byte[bodyTmpData.length - 1];
                    System.arraycopy(bodyTmpData, 1, tby_Buf, 0, bodyTmpData.length - 1);
                } else {
                    tby_Buf = new byte[bodyTmpData.length - 2];
                    System.arraycopy(bodyTmpData, 2, tby_Buf, 0, bodyTmpData.length - 2);
                }
            }
            cmdIndex++;
            cmdHead = bodyTmpData[0];

            // 超出长度的码不拷贝
            tby_Buf_len = tby_Buf.length + index;
            // An item whose end would reach index 896 is skipped, but a shorter later item may
            // still fit. A 10-byte item at index 3 fills 3 to 12 and moves index to 13.
            if (tby_Buf_len < 896) {
                System.arraycopy(tby_Buf, 0, bodyData, index,
                        tby_Buf.length);
                index += tby_Buf.length;
            }
        }

        // Puts back the values that the first pass replaced with their encoded form.
        for (int i = 0; i < list.size(); i++) {
            if (originals[i] != null) {
                list.get(i).setRcdValue(originals[i]);
            }
        }

        // delay 100 gives 2630, stored as 10, 70 (high byte, then low). delay 1000 gives 26300,
        // capped to 21000, stored as 82, 8.
        int time = (int) (delay * 26.3);
        if (time > 21000) {
            time = 21000;
        }

        bodyData[0] = (byte) (time / 256);
        bodyData[1] = (byte) (time % 256);
        bodyData[2] = cmdHead;

        sendCMD(getCmdBytes(bodyData));
    }

    /**
     * Same frame as getSrcCodeData, but without the empty-rcdValue check, returned as Base64 with
     * the DEFAULT flag, which breaks long output into lines. Empty data gives "".
     */
    public static String getAttrs(RemoteControlData data) {
        if (!Utility.isEmpty(data)) {
            int type = 2;
            if (data.getAlgorithmType() == 1 || (data.getAlgorithmType() < 0 && data.getDefaultAlgorithmType() == 1)) {
                type = 1;
            }
            byte[] bodyData;
            if (type == 1) {
                bodyData = getZipOne(data, true);
            } else {
                bodyData = getZipTwo(data, true, 0);
            }
            byte[] tmp = new byte[bodyData.length + 2];
            System.arraycopy(bodyData, 0, tmp, 2, bodyData.length);
            tmp[0] = (byte) 0;
            tmp[1] = (byte) 0;
            return Base64.encodeToString(getCmdBytes2(tmp), Base64.DEFAULT);
        }


        return "";
    }


    /**
     * Dispatches on the first two characters of di, which must be longer than two characters, and
     * calls the shared driverWifi instance rather than this one. Heads other than those listed are
     * ignored.
     */
    public void send(int br, String di, int lc) {
        if (!TextUtils.isEmpty(di) && di.length() > 2) {
            String head = di.substring(0, 2);
            switch (head) {
                case "1F":
                case "1f":
                    // Sends the character bytes of di itself, without converting them as a code.
                    driverWifi.sendTrunk(di.getBytes());
                    break;
                case "01":
                case "02":
                    String line = di;
                    // lc == 2 forces the algorithm-2 path by rewriting the prefix to "02".
                    if (lc == 2) {
                        line = "02" + di.substring(2);
                    }
                    driverWifi.sendCMD(line);
                    break;

                case "18":
                case "19":
                    // Both br branches call send433 the same way.
                    if (br == 3168) {
                        driverWifi.send433(di);
                    } else {
                        driverWifi.send433(di);
                    }
                    break;

                case "22":
                    long currTime = System.currentTimeMillis();
                    // The timer moves even when a call is dropped, so calls at 0, 500 and 1200 ms
                    // send only the first; each gap is measured from the previous call, sent or
                    // not.
                    if ((currTime - lastTime) < 1000) {
                        lastTime = currTime;
                        return;
                    }
                    lastTime = currTime;
                    driverWifi.sendYlt(di);
                    break;
            }
        }

    }

    /**
     * Frame of code length n + 6: 89, 75, then 0x34 for codes starting "18" or 0x35 otherwise,
     * then 0x08, 0x00, 38, 2, then data[2..] at index 7, then 78. n must be at least 2. For n = 10
     * the frame is 16 bytes, with data in 7 to 14 and 78 at 15.
     */
    public void sendHW(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        byte[] data = null;
        try {
            data = CryptUtils.string2Byte(code);
        } catch (Exception e) {
            return;
        }
        byte[] cmdByte = new byte[data.length + 6];
        System.arraycopy(data, 2, cmdByte, 7, data.length - 2);
        cmdByte[0] = (byte) 89;
        cmdByte[1] = (byte) 75;
        cmdByte[2] = (code.startsWith("18")) ? (byte) 0x34 : (byte) 0x35;
        cmdByte[3] = (byte) 0x08;
        cmdByte[4] = (byte) 0x00;
        cmdByte[5] = (byte) 38;
        cmdByte[6] = (byte) 2;
        cmdByte[cmdByte.length - 1] = (byte) 78;
        sendCMD(cmdByte);
    }

    /**
     * Like sendHW, but byte 2 is the first converted byte, data[1] is dropped, and bytes 3 and 4
     * stay zero.
     */
    public void send433(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        byte[] data = null;
        try {
            data = CryptUtils.string2Byte(code);
        } catch (Exception e) {
            return;
        }
        byte[] cmdByte = new byte[data.length + 6];
        System.arraycopy(data, 2, cmdByte, 7, data.length - 2);
        cmdByte[0] = (byte) 89;
        cmdByte[1] = (byte) 75;
        cmdByte[2] = data[0];
        cmdByte[5] = (byte) 38;
        cmdByte[6] = (byte) 2;
        cmdByte[cmdByte.length - 1] = (byte) 78;
        sendCMD(cmdByte);
    }

    /**
     * 发送以22开头的编码
     */
    public void sendYlt(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        byte[] data = null;
        try {
            data = CryptUtils.string2Byte(code);
        } catch (Exception e) {
            return;
        }
        byte[] cmdByte = new byte[data.length + 3];
        System.arraycopy(data, 0, cmdByte, 2, data.length);
        cmdByte[0] = (byte) 89;
        cmdByte[1] = (byte) 75;
        cmdByte[cmdByte.length - 1] = (byte) 78;
        sendCMD(cmdByte);
    }

    /**
     * 发送透传数据
     */
    public void sendTrunk(byte[] data) {
        Logger.e(TAG, "透传长度为：" + data.length);
        if (data.length > 6752) {
            Logger.e(TAG, "数组长度不能大于844");
            return;
        }
        byte[] cmdByte = new byte[data.length + 5];
        System.arraycopy(data, 2, cmdByte, 5, data.length - 2);
        cmdByte[0] = (byte) 89;
        cmdByte[1] = (byte) 75;
        cmdByte[2] = 31;
        cmdByte[3] = (byte) ((data.length) / 256);
        cmdByte[4] = (byte) ((data.length) % 256);

        sendCMD(cmdByte);
    }

    /**
     * Sends a fixed string: 89, 75, 0x27, 0, 0, 0, 17, the string bytes from index 7, then 78.
     */
    public void saveCodeInDevice() {
        String ss = "01ym+kFqcNrDziSw3UquVVHUwsc96CupJTtjLuODnem6EQrqZafOd6mnkT7W4o0PBT";

        byte[] data = ss.getBytes();
        byte[] cmdByte = new byte[data.length + 8];
        cmdByte[0] = (byte) 89;
        cmdByte[1] = (byte) 75;
        cmdByte[2] = (byte) 0x27;
        cmdByte[3] = (byte) 0x00;
        cmdByte[4] = (byte) 0;
        cmdByte[5] = (byte) 0;
        cmdByte[6] = (byte) 17;
        System.arraycopy(data, 0, cmdByte, 7, data.length);
        cmdByte[cmdByte.length - 1] = (byte) 78;
        sendCMD(cmdByte);
    }

    /**
     * Sends a random code, encoded and converted. data[1..] is copied to index 6, and byte 6 is
     * then set to 2, taking the place of the first copied byte. Byte 2 is 0x19, byte 5 is 38, and
     * the last byte is 78.
     */
    public void lightTest2() {
        String ss = CodeFactory.getRandom();
        Crypt codeCrypt = new OrdyCompressCrypt();
        String str = codeCrypt.encode(ss);
        byte[] data = Utility.string2Byte(str);
        byte[] cmdByte = new byte[6 + data.length];
        System.arraycopy(data, 1, cmdByte, 6, data.length - 1);
        cmdByte[0] = (byte) 89;
        cmdByte[1] = (byte) 75;
        cmdByte[2] = (byte) 0x19;
        cmdByte[5] = (byte) 38;
        cmdByte[6] = (byte) 2;
        cmdByte[cmdByte.length - 1] = (byte) 78;

        Utility.byte2Str(cmdByte);

        sendCMD(cmdByte);
    }

    /**
     * Builds an algorithm-2 body from a fixed list, as getZipTwo does with bZip. It is placed at
     * offset 5 of a 900-byte frame with command 0x11, the same as sendCode, so bytes 3 and 4 act
     * as a zero delay, as in sendCMD(RemoteControlData).
     */
    public void lightTest() {

        Crypt codeCrypt = new OrdyCompressCrypt();

        String ss = "1,38000,340,170,21,400";

        AES.BLEEncrypt(codeCrypt.encode(ss));


        String str = "1,38000,340,170,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,400,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,400,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,400,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,21,400";
        str = codeCrypt.encode(str);

        int rc = Integer.parseInt(
                str.subSequence(2, 4).toString(), 16);

        byte[] oneArray = Utility.string2Byte(str.substring(4));
        byte[] cmdArray = new byte[oneArray.length + 4];
        System.arraycopy(oneArray, 0, cmdArray, 2, oneArray.length);
        cmdArray[0] = (byte) rc;
        cmdArray[1] = (byte) 0x02;
        cmdArray[cmdArray.length - 2] = 0;
        cmdArray[cmdArray.length - 1] = 0;


        byte[] cmdByte = new byte[900];
        cmdByte[0] = (byte) 89;
        cmdByte[1] = (byte) 75;
        cmdByte[2] = 0x11;
        System.arraycopy(cmdArray, 0, cmdByte, 5, cmdArray.length);

        Utility.byte2Str(cmdByte);

        sendCMD(cmdByte);
    }

    //开启晚灯
    public void sendNinghtLight() {
        byte night[] = new byte[4];
        night[0] = (byte) 89;
        night[1] = (byte) 75;
        night[2] = (byte) 0x17;
        night[3] = (byte) 78;
        try {
            sendJson(night);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply is handled in WifiHandler.didReceiveData, in the hardInfo branch.
     */
    public void hardInfo() {
        byte[] bodyData = new byte[4];
        bodyData[0] = (byte) 89;
        bodyData[1] = (byte) 75;
        bodyData[2] = hardInfo;
        bodyData[3] = (byte) 78;
        try {
            sendJson(bodyData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Message codes shared by this driver, WifiHandler and the outside Handler; LISNTER_TIMER is
     * accepted but does nothing.
     */
    protected class Status {
        static final int LEARN_START = 1000;
        static final int LEARN_STOP = 1001;
        static final int LEARN_SUCCESS = 1002;
        static final int LEARN_FAIL = 1003;
        static final int LEARNNING = 1004;
        static final int LISNTER_TIMER = 1005;
        static final int LEARN_DEVICE_LEARNING = 1006;
    }

    protected class WifiHandler extends Handler {

        /**
         * True while a learning session is open; LEARN_STOP, a timeout, a success or a failure
         * clears it.
         */
        private boolean isStarted = false;

        public Handler hd;

        /**
         * Session length in milliseconds, checked on each LEARNNING poll.
         */
        private int learningTime = 30000;

        private long startLearningTime = 0l;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Status.LEARN_START:
                    // 获取手机当前时间
                    Logger.e(TAG, "正在发送设备的红外数据");
                    // A LEARN_START during an open session is ignored, so it does not restart the
                    // 30 s timer.
                    if (!isStarted) {
                        startLearningTime = System.currentTimeMillis();
                        isStarted = true;
                        sendEmptyMessageDelayed(Status.LEARNNING, 10);
                    }
                    break;
                case Status.LEARN_STOP:
                    Logger.e(TAG, "停止学习");
                    isStarted = false;
                    removeMessages(Status.LEARNNING);
                    break;
                case Status.LEARNNING:
                    // With no bound device the poll is not rescheduled, so polling ends without a
                    // LEARN_FAIL and isStarted stays true.
                    if (!Utility.isEmpty(mDevice)) {
                        long subTime = System.currentTimeMillis()
                                - startLearningTime;
                        // A session started at t fails on the first poll after t + 30000 ms.
                        if (subTime > learningTime) {
                            isStarted = false;
                            if (hd != null) {
                                hd.sendEmptyMessage(Status.LEARN_FAIL);
                            }
                            removeMessages(Status.LEARNNING);
                            return;
                        }

                        if (isStarted) {
                            sendEmptyMessageDelayed(Status.LEARNNING, 10);
                        }
                    }

                    break;
                case Status.LISNTER_TIMER:
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

        public void didReceiveData(byte[] buffer) {
            Logger.d(TAG, "didReceiveData:" + isStarted);
            // Buffers under 3 bytes are dropped entirely, including trunk and hardInfo replies.
            if (buffer == null || buffer.length < 3) {
                return;
            }
            if (isStarted) {
                // A learned-code reply longer than 10 bytes. tmp keeps buffer[5] up to the byte
                // before last, behind 1 and buffer[3]; buffer[4] and the last byte are dropped. A
                // 12-byte buffer gives 8 bytes: [1, b3, b5..b10]. Since errorCode is 20, which is
                // 0x14, a shorter 0x14 reply can match the error check below instead.
                if (buffer.length > 10 && buffer[0] == (byte) 0x59
                        && buffer[1] == (byte) 0x4b
                        && buffer[2] == 0x14) {
                    byte[] tmp = new byte[buffer.length - 4];
                    System.arraycopy(buffer, 5, tmp, 2, buffer.length - 6);
                    tmp[0] = 1;
                    tmp[1] = buffer[3];
                    String code = CryptUtils.bytesToHexString(tmp);
                    Message msg = new Message();
                    msg.what = Status.LEARN_SUCCESS;
                    msg.obj = code;
                    isStarted = false;
                    if (hd != null) {
                        hd.sendMessage(msg);
                    }
                    removeMessages(Status.LEARNNING);
                } else if (buffer[0] == (byte) 0x59
                        && buffer[1] == (byte) 0x4b
                        && (buffer[2] == 0x18 || buffer[2] == 0x19)) {
                    // Needs more than 10 bytes with 38 and 2 at indexes 3 and 4. tmp is then
                    // headed by the command byte and 38. Any other 0x18 or 0x19 reply ends the
                    // session as a failure.
                    if (buffer.length > 10 && buffer[3] == 38
                            && buffer[4] == 2) {
                        byte[] tmp = new byte[buffer.length - 4];
                        System.arraycopy(buffer, 5, tmp, 2, buffer.length - 6);
                        tmp[0] = buffer[2];
                        tmp[1] = 38;
                        String code = CryptUtils.bytesToHexString(tmp);
                        Message msg = new Message();
                        isStarted = false;
                        msg.what = Status.LEARN_SUCCESS;
                        msg.obj = code;
                        if (hd != null) {
                            hd.sendMessage(msg);
                        }
                        removeMessages(Status.LEARNNING);
                    } else {
                        removeMessages(Status.LEARNNING);
                        isStarted = false;
                        if (hd != null) {
                            hd.sendEmptyMessage(Status.LEARN_FAIL);
                        }
                    }
                } else if (buffer[0] == (byte) 0x59
                        && buffer[1] == (byte) 0x4b
                        && buffer[2] == 0x24) {
                    // Needs rf_body set and more than 4 bytes; otherwise the session fails.
                    if (buffer.length > 4 && !TextUtils.isEmpty(rf_body)) {
                        try {
                            Message msg = new Message();
                            isStarted = false;
                            msg.what = Status.LEARN_SUCCESS;
                            String content = CryptUtils.bytesToHexString(buffer);
                            if (rf_body.equals("0066EC1D70801408910202D0AEE0350000F410E2422000814260481B424A961A3FF0631063120B089F6C2929C00401532000B4000001000022080055060000000023A421540006000000000000000060FF00001F1050A117000030008A187F7F")) {
                                // The first 6 hex characters are dropped, trailing '0' characters
                                // are stripped, and the string is padded back to even length.
                                // "ABC100" becomes "ABC1", with dataLen 2, written as "02". "AB10"
                                // becomes "AB1" and then "AB10" again.
                                content = content.substring(6);
                                content = content.replaceAll("(0)+$", "");
                                if (content.length() % 2 == 1) {
                                    content = content + "0";
                                }
                                int dataLen = content.length() / 2;
                                msg.obj = "22" + rf_body + (dataLen <= 9 ? ("0" + dataLen) : dataLen) + content;
                                if (hd != null) {
                                    hd.sendMessage(msg);
                                }
                                removeMessages(Status.LEARNNING);
                            } else {
                                // buffer[3] is a signed byte, so values of 128 and above give a
                                // negative dataLen and end in LEARN_FAIL. buffer[3] = 4 gives
                                // dataLen 3, taking hex characters 10 to 15, which are bytes 5 to
                                // 7.
                                byte len = buffer[3];
                                int dataLen = len - 1;
                                if (dataLen < 0 || 10 + dataLen * 2 > content.length()) {
                                    throw new IllegalArgumentException("invalid data length");
                                }
                                content = content.substring(10, 10 + dataLen * 2);
                                msg.obj = "22" + rf_body + (dataLen <= 9 ? ("0" + dataLen) : dataLen) + content;
                                if (hd != null) {
                                    hd.sendMessage(msg);
                                }
                                removeMessages(Status.LEARNNING);
                            }
                        } catch (Exception e) {
                            removeMessages(Status.LEARNNING);
                            isStarted = false;
                            if (hd != null) {
                                hd.sendEmptyMessage(Status.LEARN_FAIL);
                            }
                        }
                    } else {
                        removeMessages(Status.LEARNNING);
                        isStarted = false;
                        if (hd != null) {
                            hd.sendEmptyMessage(Status.LEARN_FAIL);
                        }
                    }
                } else if (!(buffer.length == 4
                        && buffer[0] == (byte) 0x59
                        && buffer[1] == (byte) 0x4b && buffer[2] == 0x1e)) {
                    if (buffer.length < 8 && buffer[0] == (byte) 0x59
                            && buffer[1] == (byte) 0x4b && (buffer[2] == errorCode || buffer[2] == errorCode433 || buffer[2] == errorCode315)) {
                        removeMessages(Status.LEARNNING);
                        isStarted = false;
                        if (hd != null) {
                            hd.sendEmptyMessage(Status.LEARN_FAIL);
                        }
                    }
                }
            } else {
                // The same 0x1e reply outside a session is passed on as LEARN_DEVICE_LEARNING.
                if (buffer.length == 4 && buffer[0] == (byte) 0x59 && buffer[1] == (byte) 0x4b && buffer[2] == 0x1e) {
                    removeMessages(Status.LEARNNING);
                    isStarted = false;
                    if (hd != null) {
                        hd.sendEmptyMessage(Status.LEARN_DEVICE_LEARNING);
                    }

                }
            }
            // Checked whatever the learning state: 0x1f replies pass everything after the first 3
            // bytes to onTrunkReceiveListener.
            if (buffer[0] == (byte) 0x59 && buffer[1] == (byte) 0x4b && buffer[2] == 0x1f) {
                byte[] tmp = new byte[buffer.length - 3];
                System.arraycopy(buffer, 3, tmp, 0, buffer.length - 3);
                if (onTrunkReceiveListener != null) {
                    onTrunkReceiveListener.onTrunkReceive(tmp);
                }
            } else if (buffer[0] == (byte) 0x59 && buffer[1] == (byte) 0x4b && buffer[2] == hardInfo) {
                byte[] tmp = new byte[buffer.length - 3];
                System.arraycopy(buffer, 3, tmp, 0, buffer.length - 3);
                // The bytes after the header are read as text in the default charset. If the JSON
                // cannot be parsed, nothing is passed on; otherwise the raw text and the parsed
                // GizDeviceInfo both go to Calvirio.
                String info = new String(tmp);

                GizDeviceInfo deviceInfo;
                try {
                    deviceInfo = new Gson().fromJson(info, GizDeviceInfo.class);
                } catch (JsonParseException e) {
                    Logger.e(TAG, "hardInfo parse error");
                    return;
                }
                Calvirio.instance().onBBC(MsgType.GizHardInfo, new YkMessage(0, info, deviceInfo), null);
            }
        }

    }
}
