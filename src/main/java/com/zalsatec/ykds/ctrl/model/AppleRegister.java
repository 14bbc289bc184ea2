package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * Hub answer on the LAN telling its did (type register).
 */
public class AppleRegister {

    @Expose
    private String did;

    @Expose
    private String mac;

    public String getDid() {
        return did;
    }

    public String getMac() {
        return mac;
    }

    @Override
    public String toString() {
        return "AppleRegister [did=" + did + ", mac=" + mac + "]";
    }
}
