package com.dorlavex.yaokansdk.model;

/**
 * A learned or received code from a hub: its kind (IR, 433, 315, OTHER, TDQ, CL, GFSK) and data.
 */
public class AppleStudyResult {
    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
