package com.dorlavex.yaokansdk.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Joins Wi-Fi networks (the hub's open hotspot, then the home network) during soft-AP
 * provisioning.
 */
public class WifiSupport {

    public enum WifiCipherType {
        WIFICIPHER_NOPASS, WIFICIPHER_WPA
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiConfiguration createWifiConfig(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiCipherType.WIFICIPHER_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    /**
     * The phone's saved configuration of this network, or null.
     */
    public static WifiConfiguration isExsits(String ssid, Context context) {
        WifiManager wm = wifiManager(context);
        List<WifiConfiguration> configs = wm == null ? null : wm.getConfiguredNetworks();
        if (configs == null) return null;
        for (WifiConfiguration config : configs) {
            if (("\"" + ssid + "\"").equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    /**
     * Adds the network if it is not saved yet and switches the phone to it.
     */
    public static boolean addNetWork(WifiConfiguration config, Context context) {
        WifiManager wm = wifiManager(context);
        if (wm == null || config == null) return false;
        int netId = config.networkId;
        if (netId == -1) {
            netId = wm.addNetwork(config);
        }
        return netId != -1 && wm.enableNetwork(netId, true);
    }
}
