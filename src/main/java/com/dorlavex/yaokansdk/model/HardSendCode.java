package com.dorlavex.yaokansdk.model;

/**
 * Tells a hub to send a stored code of remote id; ext selects the key.
 */
public class HardSendCode {
    private String id;
    private String ext;

    public HardSendCode(String id, String ext) {
        this.id = id;
        this.ext = ext;
    }
}
