package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * Hardware info of a Wi-Fi module: signal strength in percent, IP, network name and version.
 */
public class GizDeviceInfo {

    @Expose
    private int intensity;

    @Expose
    private String ip;

    @Expose
    private String ssid;

    @Expose
    private String ver;

    public int getIntensity() {
        return intensity;
    }

    public String getIp() {
        return ip;
    }

    public String getSsid() {
        return ssid;
    }

    public String getVer() {
        return ver;
    }

    @Override
    public String toString() {
        return "GizDeviceInfo [intensity=" + intensity + ", ip=" + ip + ", ssid=" + ssid + ", ver=" + ver + "]";
    }
}
