package com.dorlavex.yaokansdk.model;

/**
 * A message the SDK hands to its listeners: a result code (0 = success), a text and an optional
 * payload whose type depends on the MsgType it comes with.
 */
public class YkMessage {
    private int code;
    private String msg;
    private Object data;

    public YkMessage(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public YkMessage(int code, String msg, Object data) {
        this(code, msg);
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "YkMessage{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
