package com.dorlavex.yaokansdk.model;

/**
 * The Wi-Fi network the phone has just joined.
 */
public class WifiBean {
    private String wifiName;

    public WifiBean(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiName() {
        return wifiName;
    }
}
