package com.dorlavex.yaokansdk.model;

/**
 * Tells a hub to download the codes of remote id from the given address.
 */
public class HardDownloadRc {
    private String id;
    private String down;

    public HardDownloadRc(String id, String down) {
        this.id = id;
        this.down = down;
    }
}
