package com.dorlavex.yaokansdk.model;

/**
 * One synced state of a remote, e.g. key "power" with status "1".
 */
public class CtrlSynStatusStatus {
    private String key;
    private String status;

    public String getKey() {
        return key;
    }

    public String getStatus() {
        return status;
    }
}
