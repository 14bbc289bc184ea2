package com.dorlavex.yaokansdk.model;

/**
 * Sent to a hub over a LAN connection: the MQTT server it should use and the user it belongs to.
 */
public class AppRegister {
    private String host;
    private String port;
    private String uid;

    public AppRegister(String host, String port, String uid) {
        this.host = host;
        this.port = port;
        this.uid = uid;
    }
}
