package com.zalsatec.ykds.ctrl.model;

import org.litepal.crud.DataSupport;

/**
 * A BLE remote seen before.
 */
public class BleInfo extends DataSupport {

    private int id;

    private String mac;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        return "BleInfo [id=" + id + ", mac=" + mac + "]";
    }
}
