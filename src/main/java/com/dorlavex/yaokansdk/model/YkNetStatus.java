package com.dorlavex.yaokansdk.model;

/**
 * A hub's online state as the MQTT broker reports it (status 1 = online).
 */
public class YkNetStatus {
    private String did;
    private int status;

    public YkNetStatus(String did, int status) {
        this.did = did;
        this.status = status;
    }

    public String getDid() {
        return did;
    }

    public int getStatus() {
        return status;
    }
}
