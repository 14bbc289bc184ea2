package com.igexin.sdk.message;

/** Stand-in for a Getui pass-through message. */
public class GTTransmitMessage {
    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }
}
