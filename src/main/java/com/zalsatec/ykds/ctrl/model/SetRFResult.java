package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * Hub reply to binding all switches (type all_switch): code "01" success, "02"/"03" failure,
 * "04" timeout.
 */
public class SetRFResult {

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
        return "SetRFResult [code=" + code + ", mac=" + mac + "]";
    }
}
