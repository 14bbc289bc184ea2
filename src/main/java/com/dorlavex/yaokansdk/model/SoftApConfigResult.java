package com.dorlavex.yaokansdk.model;

/**
 * Outcome of soft-AP provisioning: success, or an error code and text; on success the hub's did,
 * mac and device type.
 */
public class SoftApConfigResult {
    private boolean result;
    private int errCode;
    private String msg;
    private String did;
    private String mac;
    private String d_type;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getD_type() {
        return d_type;
    }

    public void setD_type(String d_type) {
        this.d_type = d_type;
    }
}
