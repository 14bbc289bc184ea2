package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * Address of the message server that registering tells a hub.
 */
public class AppRegister {

    @Expose
    private String host;

    @Expose
    private String port;

    public AppRegister(String host, String port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public String toString() {
        return "AppRegister [host=" + host + ", port=" + port + "]";
    }
}
