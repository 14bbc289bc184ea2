package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

/**
 * Reply of the cloud's init call: the MQTT server the app connects to.
 */
public class InitR {
    @Expose
    private String host;
    @Expose
    private int port;

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
