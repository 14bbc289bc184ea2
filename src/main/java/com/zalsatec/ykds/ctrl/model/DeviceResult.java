package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * Hub reply to a code download or delete (type downloadrid / delrid): code is the hub's
 * status, mac the hub it came from.
 */
public class DeviceResult {

    @Expose
    private String code;

    @Expose
    private String mac;

    public String getCode() {
        return code;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        return "DeviceResult [code=" + code + ", mac=" + mac + "]";
    }
}
