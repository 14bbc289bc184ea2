/*
 * Runs a single shared session with the Gizwits Wi-Fi SDK. It logs in with stored credentials or
 * anonymously, keeps the uid, token and login time in the "set" SharedPreferences, requests the
 * bound device list and caches the most recent device list in memory. One GizWifiSDKListener
 * receives the SDK callbacks. Discovery results replace the cache, go to both LoadDeviceCallBack
 * slots and may re-attach the DriverWifi device, while onboarding results reach the Handler from
 * setHandler as HandlerKey messages. Token and connection errors pass through checkReLogin, which
 * starts a fresh login, and each successful login saves new credentials. Callers must create the
 * instance with instanceWifiConfigManager(Context) and set the handler and callbacks before
 * onboarding or fetching devices.
 */
package com.zalsatec.ykds.ctrl.wifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.common.Contants;
import com.common.GosDeploy;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizEventType;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.gizwits.opensource.appkit.CommonModule.GosBaseActivity;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.common.Utility;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.utils.AES;
import com.zalsatec.ykds.ctrl.utils.WifiDeviceUtils;
import com.zalsatec.ykds.ctrl.wifi.model.HandlerKey;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiConfigManager {
    /**
     * Volatile singleton, created under the class lock with a double check so that only one
     * instance is built when several threads race.
     */
    private static volatile WifiConfigManager wifiConfigManager;
    private String TAG = WifiConfigManager.class.getSimpleName();
    /**
     * Name of the preferences file that holds the login data, the SSID-to-password JSON map and
     * the last working SSID and password.
     */
    public static final String SPF_Name = "set";
    private Context ctx;
    /**
     * modeDataList holds only the ESP module type, and modeList copies its first entry, so every
     * onboarding started here targets ESP modules alone.
     */
    List<GizWifiGAgentType> modeDataList;
    List<GizWifiGAgentType> modeList;
    private Handler mHandler;
    /**
     * Set to true when the SDK reports GIZ_SDK_START_SUCCESS; nothing in this class resets it.
     */
    public static boolean IS_GIZ_START = false;
    /**
     * callback receives discovery results and the cached list that repeat BoundGizWifiDevice calls
     * hand over; listCallback receives discovery results and every onUpdateNetStatus change.
     */
    private LoadDeviceCallBack callback;
    private LoadDeviceCallBack listCallback;
    private SharedPreferences spf;
    /**
     * Time in milliseconds of the last successful login; isNeedLogin compares it against one week.
     */
    private long intervalTime;
    private String token;
    private String uid;
    /**
     * Stays false until the first BoundGizWifiDevice request that runs without needing a login,
     * and decides whether later requests return the cached list at once.
     */
    private boolean isBound = false;
    /**
     * Cached device list, kept as the reference the SDK hands over; didDiscovered replaces it, and
     * onUpdateNetStatus and removeItem edit it in place.
     */
    private List<GizWifiDevice> listGizWifiDevice;

    /**
     * Invoked with the SDK result code and the current cached list, which may still be the old
     * list when the code is an error.
     */
    public interface LoadDeviceCallBack {
        void loadCallBack(GizWifiErrorCode result, List<GizWifiDevice> deviceList);
    }

    /**
     * The listener is registered before anything else so that SDK callbacks start reaching this
     * instance, and the cache is seeded from the SDK's current device list rather than left null.
     */
    private WifiConfigManager(Context context) {
        this.ctx = context;
        spf = ctx.getSharedPreferences(SPF_Name, Context.MODE_PRIVATE);
        modeDataList = new ArrayList<GizWifiGAgentType>();
        modeDataList.add(GizWifiGAgentType.GizGAgentESP);
        modeList = new ArrayList<GizWifiGAgentType>();
        modeList.add(modeDataList.get(0));
        GizWifiSDK.sharedInstance().setListener(this.gizWifiSDKListener);
        getLoginInfo();
        listGizWifiDevice=GizWifiSDK.sharedInstance().getDeviceList();
    }

    /**
     * Missing keys read as "" and 0, so on a first run isNeedLogin reports that a login is needed.
     */
    private void getLoginInfo() {
        this.uid = this.spf.getString("Uid", "");
        this.token = this.spf.getString("Token", "");
        this.intervalTime = this.spf.getLong("intervalTime", 0);
    }

    /**
     * Returns null while Contants.IS_GIZ is false and no instance exists; only the first caller's
     * context is kept, and contexts passed in later calls are ignored.
     */
    public static WifiConfigManager instanceWifiConfigManager(Context context) {
        if (wifiConfigManager == null && Contants.IS_GIZ) {
            synchronized (WifiConfigManager.class) {
                if (wifiConfigManager == null) {
                    wifiConfigManager = new WifiConfigManager(context);
                }
            }
        }
        return wifiConfigManager;
    }

    /**
     * Returns null until the Context overload has created the instance.
     */
    public static WifiConfigManager instanceWifiConfigManager() {
        return wifiConfigManager;
    }

    /**
     * The handler receives START_TIMER, SUCCESSFUL and FAILED messages, each identified by its
     * HandlerKey ordinal in msg.what.
     */
    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Returns the saved password for the given SSID, or an empty string.
     *
     * @param SSID
     */
    public String getPwdBySSID(String SSID) {
        String mypass = "";
        // All passwords live in one JSON object under "mypass"; for example {"Home":"abc"} with
        // SSID "Home" yields "abc", while an unknown or empty SSID, an empty map or malformed JSON
        // yields "".
        String map = spf.getString("mypass", "");
        JSONObject obj;
        try {
            if (!TextUtils.isEmpty(SSID) && !TextUtils.isEmpty(map)) {
                obj = new JSONObject(map);
                if (obj.has(SSID)) {
                    mypass = obj.getString(SSID);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mypass;
    }

    /***
     * Saves the password for the given SSID and remembers it as the working network.
     *
     * @param SSID
     * @param PWS
     */
    public void setPwdSSID(String SSID, String PWS) {
        JSONObject obj;
        try {
            // Reads, modifies and writes back the whole JSON map, so saving an SSID a second time
            // overwrites its earlier password; an empty stored value starts a new map.
            String map = spf.getString("mypass", "");
            if (TextUtils.isEmpty(map)) {
                obj = new JSONObject();
                obj.put(SSID, PWS);
                spf.edit().putString("mypass", obj.toString()).commit();
            } else {
                obj = new JSONObject(map);
                obj.put(SSID, PWS);
                spf.edit().putString("mypass", obj.toString()).commit();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These two writes run even when the JSON step threw, so the working SSID and password
        // update even if the map was left unchanged.
        spf.edit().putString("workSSID", SSID).commit();
        spf.edit().putString("workSSIDPsw", PWS).commit();
    }

    /***
     * Starts AirLink onboarding.
     *
     * @param ssid
     * @param password
     */
    public void startAirlink(String ssid, String password) {
        // The result arrives later in didSetDeviceOnboarding; START_TIMER is posted straight after
        // the request, without waiting for that result.
        GizWifiSDK.sharedInstance().setDeviceOnboarding(ssid, password, GizWifiConfigureMode.GizWifiAirLink, null, 60, modeList);
        if (mHandler != null) {
            mHandler.sendEmptyMessage(HandlerKey.START_TIMER.ordinal());
        }
    }

    /**
     * Scans the cache linearly by MAC; a match that is not yet subscribed is subscribed before it
     * is returned, so a lookup also starts a subscription. Returns null when the cache is empty or
     * nothing matches.
     */
    public GizWifiDevice getGizWifiDevice(String mac) {
        Logger.d(TAG, "getGizWifiDevice");
        if (!Utility.isEmpty(listGizWifiDevice)) {
            for (int i = 0; i < listGizWifiDevice.size(); i++) {
                GizWifiDevice gizWifiDevice = listGizWifiDevice.get(i);
                if (gizWifiDevice.getMacAddress().equals(mac)) {
                    if (!gizWifiDevice.isSubscribed())
                        WifiDeviceUtils.setSubscribe(ctx, gizWifiDevice,
                                true);
                    return gizWifiDevice;
                }
            }
        }
        return null;
    }

    /**
     * modelType 3, 5 and 6 filter by product key, and canUse further keeps only online or
     * controlled devices. Any other modelType returns the cache list itself, unfiltered, so a
     * caller that edits it edits the cache. Example: modelType 6, canUse true, two SP_PK devices
     * with one offline returns a list of one.
     */
    public List<GizWifiDevice> getDevice(int modelType, boolean canUse) {
        List<GizWifiDevice> dlists = new ArrayList<GizWifiDevice>();
        if (!Utility.isEmpty(listGizWifiDevice)) {
            List<GizWifiDevice> gizWifiDevice = listGizWifiDevice;
            switch (modelType) {
                case 3:
                    for (GizWifiDevice device : gizWifiDevice) {
                        if ("0f998d408465430ea435b48f58a7ac3b".equals(device
                                .getProductKey())) {
                            if (canUse) {
                                if (isOnlineWifiDevice(device)) {
                                    dlists.add(device);
                                }
                            } else {
                                dlists.add(device);
                            }
                        }
                    }
                    break;
                case 5:
                    for (GizWifiDevice device : gizWifiDevice) {
                        if ("a1141ae731ea4d74ad625e43906e5da4".equals(device
                                .getProductKey())) {
                            if (canUse) {
                                if (isOnlineWifiDevice(device)) {
                                    dlists.add(device);
                                }
                            } else {
                                dlists.add(device);
                            }
                        }
                    }
                    break;
                case 6:
                    for (GizWifiDevice device : gizWifiDevice) {
                        if (Contants.SP_PK.equals(device.getProductKey())) {
                            if (canUse) {
                                if (isOnlineWifiDevice(device)) {
                                    dlists.add(device);
                                }
                            } else {
                                dlists.add(device);
                            }
                        }
                    }
                    break;
                default:
                    dlists = listGizWifiDevice;
                    break;
            }
        }
        return dlists;
    }

    /**
     * True only if an online or controlled device carries Contants.SP_PK; offline devices with
     * that key do not count.
     */
    public boolean hasSpDevice() {
        List<GizWifiDevice> devices = getCanUseGizWifiDevice();
        if (devices != null && devices.size() != 0) {
            for (GizWifiDevice device : devices) {
                if (Contants.SP_PK.equals(device
                        .getProductKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the device with the given MAC address is online or controlled.
     *
     * @param mac
     * @return
     */
    public boolean isMacDeviceOnline(String mac) {
        // An empty or null MAC returns false before the scan. Otherwise the scan stops at the
        // first device with a matching MAC, so later entries with the same MAC are never looked
        // at.
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        if (!Utility.isEmpty(listGizWifiDevice)) {
            for (GizWifiDevice device : listGizWifiDevice) {
                if (mac.equals(device.getMacAddress())) {
                    if (device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOnline || device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the devices that are currently online.
     *
     * @return
     */
    public List<GizWifiDevice> getCanUseGizWifiDevice() {
        // Always returns a new list, never null and never the cache itself.
        List<GizWifiDevice> gizWifiDevice;
        if (!Utility.isEmpty(listGizWifiDevice)) {
            gizWifiDevice = getOnlineGizWifiDevice(listGizWifiDevice);
        } else {
            gizWifiDevice = new ArrayList<>();
        }
        return gizWifiDevice;
    }

    /**
     * Returns all known devices.
     *
     * @return
     */
    public List<GizWifiDevice> getAllUseGizWifiDevice() {
        // Unlike getCanUseGizWifiDevice, this returns the cache list itself when it is non-empty,
        // and a fresh empty list otherwise.
        List<GizWifiDevice> gizWifiDevice;
        if (!Utility.isEmpty(listGizWifiDevice)) {
            gizWifiDevice = listGizWifiDevice;
        } else {
            gizWifiDevice = new ArrayList<>();
        }
        return gizWifiDevice;
    }

    public void removeItem(GizWifiDevice device) {
        if (listGizWifiDevice != null) {
            // Removes by the device's equals, not by MAC, so a different object with the same MAC
            // may be left in place.
            listGizWifiDevice.remove(device);
        }
    }

    public void onUpdateNetStatus(GizWifiDevice device) {
        // With an empty cache, a null device or a device without a MAC, the method returns without
        // notifying listCallback.
        if (listGizWifiDevice == null || listGizWifiDevice.size() == 0 || device == null || TextUtils.isEmpty(device.getMacAddress())) {
            return;
        }
        Logger.e(TAG, "listGizWifiDevice.size():" + listGizWifiDevice.size());
        // Offline or unavailable removes the first entry with the same MAC. Online replaces that
        // entry with the passed object at the end of the list. Any other status leaves the list as
        // it is, but listCallback is still notified.
        switch (device.getNetStatus()) {
            case GizDeviceUnavailable:
            case GizDeviceOffline:
                // An explicit Iterator is used so that entries can be removed during the scan;
                // removing through the list inside a for-each would throw
                // ConcurrentModificationException.
                Iterator iter = listGizWifiDevice.iterator();
                while (iter.hasNext()) {
                    GizWifiDevice gizWifiDevice = (GizWifiDevice) iter.next();
                    if (gizWifiDevice.getMacAddress().equals(device.getMacAddress())) {
                        iter.remove();
                        break;
                    }
                }
                break;
            case GizDeviceOnline:
                iter = listGizWifiDevice.iterator();
                while (iter.hasNext()) {
                    GizWifiDevice gizWifiDevice = (GizWifiDevice) iter.next();
                    if (gizWifiDevice.getMacAddress().equals(device.getMacAddress())) {
                        iter.remove();
                        break;
                    }
                }
                // The device is appended even when no earlier entry matched, so an online event
                // for an unknown device grows the list.
                listGizWifiDevice.add(device);
                break;
            default:
                break;
        }
        Logger.e(TAG, "listGizWifiDevice.size():" + listGizWifiDevice.size());
        if (listCallback != null) {
            listCallback.loadCallBack(GizWifiErrorCode.GIZ_SDK_SUCCESS, listGizWifiDevice);
            Logger.e(TAG, "loadCallBack\uff01\uff01\uff01");
        }

    }

    /**
     * @param list
     * @return the online devices of the given list
     */
    private List<GizWifiDevice> getOnlineGizWifiDevice(List<GizWifiDevice> list) {
        // Keeps the input order; the else branch only swaps one empty list for another.
        List<GizWifiDevice> gizWifiDevice = new ArrayList<>();
        if (!Utility.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (isOnlineWifiDevice(list.get(i))) {
                    gizWifiDevice.add(list.get(i));
                }
            }
        } else {
            gizWifiDevice = new ArrayList<>();
        }
        return gizWifiDevice;
    }

    /**
     * SDK callbacks for events, onboarding, discovery and login.
     */
    private GizWifiSDKListener gizWifiSDKListener = new GizWifiSDKListener() {

        // The cache is not touched here; a start success additionally schedules crash reporting
        // and notifies the start listener, while device, M2M and token events are only logged.
        public void didNotifyEvent(GizEventType eventType, Object eventSource, GizWifiErrorCode eventID, String eventMessage) {
            super.didNotifyEvent(eventType, eventSource, eventID, eventMessage);
            Logger.e("GizWifiSDK1", "SDK event happened: " + eventID + ", " + eventMessage);

            if (eventType == GizEventType.GizEventSDK) {
                if ("GIZ_SDK_START_SUCCESS".equals(eventMessage)) {
                    IS_GIZ_START = true;
                    // With 3000 ms in total and 1000 ms ticks, onTick does nothing and onFinish
                    // starts crash reporting about three seconds after the SDK starts.
                    CountDownTimer cdt = new CountDownTimer(3000, 1000) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            if (ctx != null) {
                                Logger.e("GizWifiSDK1", "startCrashReport");
                                CrashReport.startCrashReport();
                            }
                        }
                    };
                    cdt.start();

                    // The start listener is called at once and does not wait for the three-second
                    // timer.
                    if (onGizStartListener != null) {
                        onGizStartListener.onGizStartSuccess();
                    }
                }
            } else if (eventType == GizEventType.GizEventDevice) {
                GizWifiDevice mDevice = (GizWifiDevice) eventSource;
                if (mDevice == null) {
                    return;
                }
                Logger.e("GizWifiSDK1", "device mac: " + mDevice.getMacAddress() + " disconnect caused by eventID: " + eventID + ", eventMessage: " + eventMessage);
            } else if (eventType == GizEventType.GizEventM2MService) {
                Logger.e("GizWifiSDK1", "M2M domain " + eventSource + " exception happened, eventID: " + eventID + ", eventMessage: " + eventMessage);
            } else if (eventType == GizEventType.GizEventToken) {
                Logger.e("GizWifiSDK1", "token " + eventSource + " expired: " + eventMessage);
            }
        }

        @Override
        public void didUnbindDevice(GizWifiErrorCode result, String did) {
            // Unbinding itself changes nothing here; only token or connection errors lead to a new
            // login.
            super.didUnbindDevice(result, did);
            checkReLogin(result);
        }

        public void didSetDeviceOnboarding(GizWifiErrorCode result, String mac,
                                           String did, String productKey) {
            Logger.d(TAG, "didSetDeviceOnboarding " + result + "  mac:" + mac);
            checkReLogin(result);
            // A running configuration means an earlier onboarding is still in progress, so
            // returning early keeps it from reaching the handler as a failure.
            if (GizWifiErrorCode.GIZ_SDK_DEVICE_CONFIG_IS_RUNNING == result) {
                return;
            }
            // On success msg.obj is the device MAC; on failure it is whatever
            // GosBaseActivity.toastError returns for the code.
            Message msg = new Message();
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                Logger.d(TAG, "didSetDeviceOnboarding GIZ_SDK_SUCCESS");
                msg.obj = mac;
                msg.what = HandlerKey.SUCCESSFUL.ordinal();
            } else {
                msg.what = HandlerKey.FAILED.ordinal();
                msg.obj = GosBaseActivity.toastError(ctx, result);
            }
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
        }

        public void didDiscovered(GizWifiErrorCode result,
                                  List<GizWifiDevice> deviceList) {
            Logger.d(TAG, "didDiscovered : result:" + result);
            checkReLogin(result);
            switch (result) {
                case GIZ_SDK_SUCCESS:
                    // Only a success replaces the cache; on any other code the cache is kept and
                    // both callbacks get the old list with that code.
                    listGizWifiDevice = deviceList;
                    Logger.d(TAG, "didDiscovered:size " + listGizWifiDevice.size());
                    if (listGizWifiDevice.size() > 0) {
                        // CONN_STATUS is set only when at least one device was found; an empty
                        // result leaves it as it was.
                        DriverWifi.CONN_STATUS = true;
                        DriverWifi driverWifi = DriverWifi
                                .instanceDriverWifi(ctx.getApplicationContext());
                        // This runs only when the driver already holds a device. The first
                        // discovered device that isNeedChanggeDeviceWifiStatus accepts is attached
                        // to the driver and broadcast, and the break keeps that to one device at
                        // most.
                        if (!Utility.isEmpty(driverWifi) && !Utility.isEmpty(driverWifi.getmDevice())) {
                            for (GizWifiDevice device : listGizWifiDevice) {
                                if (isNeedChanggeDeviceWifiStatus(device, driverWifi)) {
                                    changgeDeviceWifiStatus(device, driverWifi);
                                    break;
                                }
                            }
                        }
                    }
                    // Set on every successful discovery, even one that returns an empty list.
                    Contants.isNeedRefreshRemoteStatus = true;
                    break;
                default:
                    break;
            }
            if (callback != null) {
                Logger.d(TAG, "didDiscovered:callback");
                callback.loadCallBack(result, listGizWifiDevice);
            }
            if (listCallback != null) {
                listCallback.loadCallBack(result, listGizWifiDevice);
            }
        }

        // On failure this retries with the stored account, decoded the same way as in login; with
        // no stored account nothing more happens. Nothing is saved on success.
        public void didTransAnonymousUser(GizWifiErrorCode re) {
            super.didTransAnonymousUser(re);
            checkReLogin(re);
            Logger.d(TAG, "didTransAnonymousUser result:" + re);
            if (re != GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                HashMap<String, Object> oauth = DataUtils.getPelvilixOauth(ctx);
                String account = (String) oauth.get(UserInfo.GIZ_A);
                String name = (String) oauth.get(UserInfo.GIZ_B);
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(name)) {
                    account = AES.BLEDecrypt(Base64.decode(account, Base64.DEFAULT));
                    name = AES.BLEDecrypt(Base64.decode(name, Base64.DEFAULT));
                    GizWifiSDK.sharedInstance().userLogin(account, name);
                }
            }
        }


        @Override
        public void didRegisterUser(GizWifiErrorCode result, String uid, String token) {
            super.didRegisterUser(result, uid, token);
            if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
                saveLoginInfo(uid, token);
            } else if (GizWifiErrorCode.GIZ_OPENAPI_USERNAME_UNAVALIABLE == result) {
                // The user already exists, so log in with the stored credentials
                HashMap<String, Object> oauth = DataUtils.getPelvilixOauth(ctx);
                String account = (String) oauth.get(UserInfo.GIZ_A);
                String name = (String) oauth.get(UserInfo.GIZ_B);
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(name)) {
                    account = AES.BLEDecrypt(Base64.decode(account, Base64.DEFAULT));
                    name = AES.BLEDecrypt(Base64.decode(name, Base64.DEFAULT));
                    GizWifiSDK.sharedInstance().userLogin(account, name);
                }
            }
        }

        @Override
        public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
            // On success saveLoginInfo restarts the one-week window; token or connection errors
            // first trigger another login through checkReLogin.
            checkReLogin(result);
            Logger.d(TAG, "lll:" + result + "u:" + uid);
            if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
                saveLoginInfo(uid, token);
            }
        }
    };

    public boolean isBound() {
        return isBound;
    }

    private void changgeDeviceWifiStatus(GizWifiDevice device, DriverWifi driverWifi) {
        // Attaches the discovered device to the driver, then broadcasts connection status 1.
        driverWifi.setmDevice(device);
        driverWifi.sendConnStatusBroadcast(1);
    }

    /**
     * Whether the driver's device is disconnected and matches this device while the network is available.
     *
     * @param device
     * @param driverWifi
     */
    private boolean isNeedChanggeDeviceWifiStatus(GizWifiDevice device, DriverWifi driverWifi) {
        // All three must hold: the same MAC as the driver, driver connection status 0, and a
        // network that Utility reports as available.
        return (device.getMacAddress().equals(driverWifi.getMac())
                && driverWifi.getConnStatus() == 0 && com.common.Utility.isNetworkAvailable(ctx));
    }

    /***
     * Whether the device is online or controlled.
     *
     * @param device
     */
    public static boolean isOnlineWifiDevice(GizWifiDevice device) {
        // Only the online and controlled statuses count; every other status gives false.
        return GizWifiDeviceNetStatus.GizDeviceOnline == device.getNetStatus()
                || GizWifiDeviceNetStatus.GizDeviceControlled == device.getNetStatus() ? true : false;
    }

    /***
     * Returns the network status of the device.
     *
     * @param device
     */
    public GizWifiDeviceNetStatus getGizWifiDevice(GizWifiDevice device) {
        return device.getNetStatus();
    }

    /***
     * Requests the bound device list, logging in first when needed.
     */
    public void BoundGizWifiDevice() {
        Logger.e(TAG, ":" + isBound);
        // When a login is needed, this call only logs in and requests no devices, so the bound
        // list must be asked for again after didUserLogin has saved the credentials.
        if (isNeedLogin()) {
            Logger.d(TAG, "\u767b\u5f55");
            login();
        } else {
            // The fresh list arrives later through didDiscovered. The first call only sets
            // isBound, and each later call also hands the current cache to callback right away.
            GizWifiSDK.sharedInstance().getBoundDevices(uid, token);
            // The first request only marks the list as bound; later ones report the cached list at once
            if (!isBound) {
                isBound = true;
            } else {
                if (callback != null) {
                    Logger.d(TAG, "BoundGizWifiDevice:callback");
                    callback.loadCallBack(GizWifiErrorCode.GIZ_SDK_SUCCESS,
                            listGizWifiDevice);
                }
            }
        }
        Logger.e(TAG, "isBound:" + isBound);
    }


    /**
     * Setting false makes the next BoundGizWifiDevice skip the immediate cached callback.
     */
    public void setBound(boolean isBound) {
        this.isBound = isBound;
    }

    /***
     * Whether the stored login is missing or older than SCHEDULER_DURING.
     *
     * @return
     */
    private boolean isNeedLogin() {
        // The limit is 7*24*60*60*1000 = 604,800,000 ms. Example: a login at time T needs renewal
        // at T + 604,800,001. With intervalTime 0 on a first run, the limit is always exceeded.
        return uid.isEmpty() || token.isEmpty() || (System.currentTimeMillis() - intervalTime > SCHEDULER_DURING);
    }

    public void setWifiSDKListener(GizWifiSDKListener listener) {
        // Null restores this class's own listener. Any other listener stops the cache, the login
        // saving and the onboarding messages here until it is restored.
        if (listener != null)
            GizWifiSDK.sharedInstance().setListener(listener);
        else
            GizWifiSDK.sharedInstance().setListener(gizWifiSDKListener);
    }

    /**
     * Logs in again on token or connection errors.
     *
     * @param result
     */
    private void checkReLogin(GizWifiErrorCode result) {
        // Six codes lead to a new login: an expired or invalid token, a connection error, a
        // connection timeout, an HTTP server that gives no answer and a failed HTTP request.
        if (result == GizWifiErrorCode.GIZ_OPENAPI_TOKEN_EXPIRED ||
                result == GizWifiErrorCode.GIZ_OPENAPI_TOKEN_INVALID ||
                result == GizWifiErrorCode.GIZ_SDK_CONNECTION_ERROR ||
                result == GizWifiErrorCode.GIZ_SDK_CONNECTION_TIMEOUT ||
                result == GizWifiErrorCode.GIZ_SDK_HTTP_SERVER_NO_ANSWER ||
                result == GizWifiErrorCode.GIZ_SDK_HTTP_REQUEST_FAILED) {
            login();
        }
    }

    private void login() {
        // The stored account and name are Base64-decoded and then passed through AES.BLEDecrypt.
        // If either is empty, an anonymous login runs instead, and its result arrives through the
        // listener.
        HashMap<String, Object> oauth = DataUtils.getPelvilixOauth(ctx);
        String account = (String) oauth.get(UserInfo.GIZ_A);
        String name = (String) oauth.get(UserInfo.GIZ_B);
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(name)) {
            account = AES.BLEDecrypt(Base64.decode(account, Base64.DEFAULT));
            name = AES.BLEDecrypt(Base64.decode(name, Base64.DEFAULT));
            GizWifiSDK.sharedInstance().userLogin(account, name);
        } else {
            GizWifiSDK.sharedInstance().userLoginAnonymous();
        }
    }

    /**
     * Stores the login result and its time.
     *
     * @param uid
     * @param token
     */
    private void saveLoginInfo(String uid, String token) {
        Logger.e("saveLoginInfo");
        // Memory is updated before preferences, so isNeedLogin sees the new values at once; the
        // three keys are committed separately and synchronously.
        this.uid = uid;
        this.token = token;
        long intervalTime = System.currentTimeMillis();
        Logger.d(TAG, "intervalTime:" + intervalTime);
        this.intervalTime = intervalTime;
        spf.edit().putString("Uid", uid).commit();
        spf.edit().putString("Token", token).commit();
        spf.edit().putLong("intervalTime", intervalTime).commit();
    }

    public String getUid() {
        // Reads preferences rather than the field; the two match after saveLoginInfo because both
        // are written there.
        return spf.getString("Uid", "");
    }

    public String getToken() {
        return spf.getString("Token", "");
    }

    // One week in milliseconds
    private static final long SCHEDULER_DURING = 7 * 24 * 60 * 60 * 1000;

    public void bindDevice(GizWifiDevice gizWifiDevice) {
        // Uses the uid and token from preferences along with the device's MAC and product key, and
        // the secret that GosDeploy returns for that key.
        GosDeploy deploy = GosDeploy.instanceGosDeploy(ctx);
        GizWifiSDK.sharedInstance().bindRemoteDevice(getUid(), getToken(),
                gizWifiDevice.getMacAddress(), gizWifiDevice.getProductKey(),
                deploy.getSecretByKey(gizWifiDevice.getProductKey()));
    }

    /**
     * Each slot holds one callback, and setting a new one replaces the old.
     */
    public void setLoadDeviceCallBack(LoadDeviceCallBack callback) {
        this.callback = callback;
    }

    public void setLoadDeviceListCallBack(LoadDeviceCallBack listCallback) {
        this.listCallback = listCallback;
    }

    /**
     * Called once for each SDK start success event, while it is set.
     */
    OnGizStartListener onGizStartListener;

    public void setOnGizStartListener(OnGizStartListener onGizStartListener) {
        this.onGizStartListener = onGizStartListener;
    }

    public interface OnGizStartListener {
        void onGizStartSuccess();
    }
}
