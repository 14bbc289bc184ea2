package com.dorlavex.yaokansdk.model;

/**
 * A hub's reply to soft-AP registration: its mac, product key and device type.
 */
public class ApReturn {
    private String mac;
    private String pk;
    private String d_type;

    public String getMac() {
        return mac;
    }

    public String getPk() {
        return pk;
    }

    public String getD_type() {
        return d_type;
    }
}
