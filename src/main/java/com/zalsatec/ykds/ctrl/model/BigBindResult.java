package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * Hub reply to binding a door bell or switch (type door / switch); code "01" is success.
 */
public class BigBindResult {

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
        return "BigBindResult [code=" + code + ", mac=" + mac + "]";
    }
}
