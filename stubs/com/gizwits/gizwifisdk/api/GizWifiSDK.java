package com.gizwits.gizwifisdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.espressif.iot.esptouch.EsptouchTask;
import com.gizwits.gizwifisdk.enumration.GizEventType;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Stand-in for the Gizwits cloud SDK and what its cloud keeps for the app: the accounts it logs in
 * (the phone's anonymous one, or one registered with a name), the devices that came onto the
 * phone's Wi-Fi (a Gizwits device joins it when smart config hands it the network) and the account
 * each device is bound to. Answers reach the registered listener on the main thread, as the SDK's do.
 */
public class GizWifiSDK {
    private static GizWifiSDK instance;
    private final List<GizWifiDevice> devices = new ArrayList<>();
    /** Account name -> {password, uid}; the phone's anonymous account has the name "". */
    private final Map<String, String[]> accounts = new HashMap<>();
    /** Token -> uid. */
    private final Map<String, String> tokens = new HashMap<>();
    /** Did -> the uid it is bound to. */
    private final Map<String, String> bindings = new HashMap<>();
    private GizWifiSDKListener listener;
    /** The account in use: the one logged in last. */
    private String uid;

    public static synchronized GizWifiSDK sharedInstance() {
        if (instance == null) {
            instance = new GizWifiSDK();
        }
        return instance;
    }

    public void startWithAppID(Context context, String appID, String appSecret, List<String> specialProductKeys,
                               ConcurrentHashMap<String, String> cloudServiceInfo, boolean autoSetDeviceDomain) {
        answer(l -> l.didNotifyEvent(GizEventType.GizEventSDK, null, GizWifiErrorCode.GIZ_SDK_START_SUCCESS,
                GizWifiErrorCode.GIZ_SDK_START_SUCCESS.name()));
        discovered(GizWifiErrorCode.GIZ_SDK_SUCCESS);
    }

    public void setListener(GizWifiSDKListener listener) {
        this.listener = listener;
    }

    public synchronized List<GizWifiDevice> getDeviceList() {
        return new ArrayList<>(devices);
    }

    public synchronized void userLogin(String username, String password) {
        String[] account = accounts.get(username);
        if (account == null || !account[0].equals(password)) {
            answer(l -> l.didUserLogin(GizWifiErrorCode.GIZ_OPENAPI_USERNAME_PASSWORD_ERROR, null, null));
        } else {
            loggedIn(account[1]);
        }
    }

    public synchronized void userLoginAnonymous() {
        if (!accounts.containsKey("")) {
            accounts.put("", new String[]{"", newId()});
        }
        loggedIn(accounts.get("")[1]);
    }

    public synchronized void registerUser(String username, String password, String verifyCode, GizUserAccountType accountType) {
        if (accounts.containsKey(username)) {
            answer(l -> l.didRegisterUser(GizWifiErrorCode.GIZ_OPENAPI_USERNAME_UNAVALIABLE, null, null));
            return;
        }
        String uid = newId();
        accounts.put(username, new String[]{password, uid});
        String token = token(uid);
        answer(l -> l.didRegisterUser(GizWifiErrorCode.GIZ_SDK_SUCCESS, uid, token));
    }

    /** The anonymous account of the token takes the name and password, with its devices. */
    public synchronized void transAnonymousUser(String token, String username, String password, String verifyCode, GizUserAccountType accountType) {
        String uid = tokens.get(token);
        GizWifiErrorCode result = uid == null ? GizWifiErrorCode.GIZ_OPENAPI_TOKEN_INVALID
                : accounts.containsKey(username) ? GizWifiErrorCode.GIZ_OPENAPI_USERNAME_UNAVALIABLE
                : GizWifiErrorCode.GIZ_SDK_SUCCESS;
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            accounts.remove("");
            accounts.put(username, new String[]{password, uid});
        }
        answer(l -> l.didTransAnonymousUser(result));
    }

    public synchronized void getBoundDevices(String uid, String token) {
        if (uid.equals(tokens.get(token))) {
            this.uid = uid;
            discovered(GizWifiErrorCode.GIZ_SDK_SUCCESS);
        } else {
            discovered(GizWifiErrorCode.GIZ_OPENAPI_TOKEN_INVALID);
        }
    }

    public synchronized void bindRemoteDevice(String uid, String token, String mac, String productKey, String productSecret) {
        GizWifiDevice device = device(mac);
        if (uid.equals(tokens.get(token)) && device != null && device.getProductKey().equals(productKey)) {
            bindings.put(device.getDid(), uid);
            discovered(GizWifiErrorCode.GIZ_SDK_SUCCESS);
        }
    }

    public synchronized void unbindDevice(String uid, String token, String did) {
        GizWifiErrorCode result = !uid.equals(tokens.get(token)) ? GizWifiErrorCode.GIZ_OPENAPI_TOKEN_INVALID
                : uid.equals(bindings.remove(did)) ? GizWifiErrorCode.GIZ_SDK_SUCCESS
                : GizWifiErrorCode.GIZ_OPENAPI_DEVICE_NOT_FOUND;
        answer(l -> l.didUnbindDevice(result, did));
        discovered(GizWifiErrorCode.GIZ_SDK_SUCCESS);
    }

    /** AirLink: a Gizwits device waiting in smart-config mode takes the Wi-Fi; none within the timeout is a failure. */
    public void setDeviceOnboarding(String ssid, String key, GizWifiConfigureMode mode, String softAPSSIDPrefix,
                                    int timeout, List<GizWifiGAgentType> gagentTypes) {
        for (EsptouchTask.Device waiting : EsptouchTask.WAITING) {
            if (waiting instanceof GizWifiDevice && EsptouchTask.WAITING.remove(waiting)) {
                GizWifiDevice device = (GizWifiDevice) waiting;
                String mac = device.join(ssid, key);
                answer(l -> l.didSetDeviceOnboarding(GizWifiErrorCode.GIZ_SDK_SUCCESS, mac, device.getDid(), device.getProductKey()));
                return;
            }
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> answer(l -> l.didSetDeviceOnboarding(
                GizWifiErrorCode.GIZ_SDK_DEVICE_CONFIG_TIMEOUT, null, null, null)), timeout * 1000L);
    }

    /** A device came onto the phone's Wi-Fi: the cloud knows it from now on, and discovery lists it. */
    synchronized void joined(GizWifiDevice device) {
        devices.add(device);
        discovered(GizWifiErrorCode.GIZ_SDK_SUCCESS);
    }

    /** The device of this MAC on the phone's Wi-Fi, or null. */
    synchronized GizWifiDevice device(String mac) {
        for (GizWifiDevice device : devices) {
            if (device.getMacAddress().equalsIgnoreCase(mac)) {
                return device;
            }
        }
        return null;
    }

    /** Whether the device is bound to the account in use. */
    synchronized boolean isBound(String did) {
        return uid != null && uid.equals(bindings.get(did));
    }

    private void loggedIn(String uid) {
        String token = token(uid);
        answer(l -> l.didUserLogin(GizWifiErrorCode.GIZ_SDK_SUCCESS, uid, token));
    }

    /** A new token of the account, which is the one in use from now on. */
    private String token(String uid) {
        String token = newId();
        tokens.put(token, uid);
        this.uid = uid;
        return token;
    }

    private void discovered(GizWifiErrorCode result) {
        List<GizWifiDevice> list = getDeviceList();
        answer(l -> l.didDiscovered(result, list));
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 22);
    }

    /** Calls the listener registered when the answer arrives, on the main thread. */
    private void answer(Consumer<GizWifiSDKListener> call) {
        post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
