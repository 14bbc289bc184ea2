package com.zalsatec.ykds.ctrl.model;

import org.litepal.crud.DataSupport;

/**
 * The remote-list version last seen on a hub.
 */
public class RemoteVersion extends DataSupport {

    private int id;

    private String mac;

    private String version;

    public int getId() {
        return id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "RemoteVersion [id=" + id + ", mac=" + mac + ", version=" + version + "]";
    }
}
