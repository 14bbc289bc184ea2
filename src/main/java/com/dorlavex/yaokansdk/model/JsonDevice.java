package com.dorlavex.yaokansdk.model;

/**
 * A stored device as exported to JSON: its did, mac and name.
 */
public class JsonDevice {
    private String did;
    private String mac;
    private String name;

    public JsonDevice(String did, String mac, String name) {
        this.did = did;
        this.mac = mac;
        this.name = name;
    }
}
