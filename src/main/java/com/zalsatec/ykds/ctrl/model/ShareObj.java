package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * Content of the QR code that shares a remote.
 */
public class ShareObj {

    @Expose
    private String type;

    @Expose
    private String device_id;

    @Expose
    private long share_time;

    public void setType(String type) {
        this.type = type;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setShare_time(long share_time) {
        this.share_time = share_time;
    }

    @Override
    public String toString() {
        return "ShareObj [type=" + type + ", device_id=" + device_id + ", share_time=" + share_time + "]";
    }
}
