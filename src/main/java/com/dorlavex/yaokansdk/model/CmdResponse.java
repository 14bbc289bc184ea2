package com.dorlavex.yaokansdk.model;

/**
 * The cloud's answer to a command sent over MQTT ("down/<did>"): success, code and text, the
 * message id it answers and the key that was sent.
 */
public class CmdResponse {
    private boolean success;
    private int code;
    private String msg;
    private String message_id;
    private String key;

    public boolean getSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
