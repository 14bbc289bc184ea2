package com.dorlavex.yaokansdk.model;

/**
 * Sent to a hub on its own hotspot during soft-AP provisioning: the MQTT server, the home network
 * to join, and the did and user it is registered to.
 */
public class SoftApRegister {
    private String host;
    private String port;
    private String ssid;
    private String psw;
    private String did;
    private String uid;

    public SoftApRegister(String host, String port, String ssid, String psw, String did, String uid) {
        this.host = host;
        this.port = port;
        this.ssid = ssid;
        this.psw = psw;
        this.did = did;
        this.uid = uid;
    }
}
