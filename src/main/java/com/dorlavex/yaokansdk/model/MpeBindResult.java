package com.dorlavex.yaokansdk.model;

/**
 * A hub's report that a massage chair/bed was bound to it.
 */
public class MpeBindResult {
    private String mac;

    public String getMac() {
        return mac;
    }
}
