package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * Hub reply listing the remotes stored in it (type readrid): one row per remote, row[0]
 * being its rid and row[2] its device type.
 */
public class BigAppleCtrlList {

    @Expose
    private Object[][] data;

    @Expose
    private String mac;

    public Object[][] getData() {
        return data;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        return "BigAppleCtrlList [data=" + data + ", mac=" + mac + "]";
    }
}
