package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * Hub reply giving its RF receive mode (type ir_mode).
 */
public class BindRFResult {

    @Expose
    private String code;

    @Expose
    private String mac;

    public String getCode() {
        return code;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        return "BindRFResult [code=" + code + ", mac=" + mac + "]";
    }
}
