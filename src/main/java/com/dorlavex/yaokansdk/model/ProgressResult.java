package com.dorlavex.yaokansdk.model;

/**
 * Firmware download progress of one hub, e.g. "45%".
 */
public class ProgressResult {
    private String mac;
    private String progress;

    public ProgressResult(String mac, String progress) {
        this.mac = mac;
        this.progress = progress;
    }

    public String getMac() {
        return mac;
    }

    public String getProgress() {
        return progress;
    }
}
