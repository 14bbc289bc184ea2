package com.dorlavex.yaokansdk.model;

/**
 * Published on "cache/update" after a learned key is uploaded: the remote's cloud id and the key.
 */
public class UpdateKeyMsg {
    private String id;
    private String key;

    public UpdateKeyMsg(String id, String key) {
        this.id = id;
        this.key = key;
    }
}
