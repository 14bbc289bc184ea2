package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

/**
 * A device id handed out by the cloud for a hub being provisioned.
 */
public class DidResult {
    @Expose
    private String did;

    public String getDid() {
        return did;
    }
}
