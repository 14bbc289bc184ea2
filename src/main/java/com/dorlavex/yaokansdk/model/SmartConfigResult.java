package com.dorlavex.yaokansdk.model;

/**
 * Outcome of SmartConfig (EspTouch) provisioning: success, or an error code with its text in mac;
 * on success the hub's mac, ip, did and name.
 */
public class SmartConfigResult {
    private boolean result;
    private int errcode;
    private String mac;
    private String ip;
    private String did;
    private String name;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
