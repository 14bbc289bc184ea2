package com.dorlavex.yaokansdk.model;

/**
 * Asks a hub for the state of the remotes it stores.
 */
public class HardRcStatus {
    private String id;
    private int type;

    public HardRcStatus(String id, int type) {
        this.id = id;
        this.type = type;
    }
}
