package com.dorlavex.yaokansdk.model;

import com.google.gson.Gson;

/**
 * Asks the cloud ("query/mpe_status") for the state of a massage chair/bed behind a hub.
 */
public class MpeStatusQuery {
    private String did;
    private String mac;
    private String ip;
    private String binMac;

    public MpeStatusQuery(String did, String mac, String ip, String binMac) {
        this.did = did;
        this.mac = mac;
        this.ip = ip;
        this.binMac = binMac;
    }

    public String getJson() {
        return new Gson().toJson(this);
    }
}
