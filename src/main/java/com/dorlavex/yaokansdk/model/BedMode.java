package com.dorlavex.yaokansdk.model;

/**
 * One mode button of the massage bed screen: its mode number, name and the key it sends.
 */
public class BedMode {
    private int mode;
    private String name;
    private String key;

    public BedMode(int mode, String name, String key) {
        this.mode = mode;
        this.name = name;
        this.key = key;
    }

    public int getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }
}
