package com.dorlavex.yaokansdk.model;

/**
 * Tells a hub to delete the codes of remote id it stores.
 */
public class HardDeleteRc {
    private String id;
    private String type;

    public HardDeleteRc(String id, String type) {
        this.id = id;
        this.type = type;
    }
}
