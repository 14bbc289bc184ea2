package com.gizwits.gizwifisdk.api;

import android.content.Context;

import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Gizwits cloud SDK: no cloud here. The SDK never reports a start, finds no
 * device, and account, binding and onboarding requests are never answered.
 */
public class GizWifiSDK {
    private static final GizWifiSDK INSTANCE = new GizWifiSDK();
    private final List<GizWifiDevice> devices = new ArrayList<>();
    private GizWifiSDKListener listener;

    public static GizWifiSDK sharedInstance() {
        return INSTANCE;
    }

    public void startWithAppID(Context context, String appID, String appSecret, List<String> specialProductKeys,
                               ConcurrentHashMap<String, String> cloudServiceInfo, boolean autoSetDeviceDomain) {
    }

    public void setListener(GizWifiSDKListener listener) {
        this.listener = listener;
    }

    public List<GizWifiDevice> getDeviceList() {
        return devices;
    }

    public void userLogin(String username, String password) {
    }

    public void userLoginAnonymous() {
    }

    public void registerUser(String username, String password, String verifyCode, GizUserAccountType accountType) {
    }

    public void transAnonymousUser(String token, String username, String password, String verifyCode, GizUserAccountType accountType) {
    }

    public void getBoundDevices(String uid, String token) {
    }

    public void bindRemoteDevice(String uid, String token, String mac, String productKey, String productSecret) {
    }

    public void unbindDevice(String uid, String token, String did) {
    }

    public void setDeviceOnboarding(String ssid, String key, GizWifiConfigureMode mode, String softAPSSIDPrefix,
                                    int timeout, List<GizWifiGAgentType> gagentTypes) {
    }
}
