package com.snail.easyble.core;

/** Stand-in for easyble's per-connection settings: keeps what is set. */
public class ConnectionConfig {
    boolean autoReconnect = true;
    int discoverServicesDelayMillis;

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public void setDiscoverServicesDelayMillis(int discoverServicesDelayMillis) {
        this.discoverServicesDelayMillis = discoverServicesDelayMillis;
    }
}
