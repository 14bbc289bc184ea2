package com.snail.easyble.core;

/** Stand-in for a BLE device found by easyble. The stand-in scan finds none. */
public class Device {
    private final String addr;
    private final String name;
    private int connectionState;

    Device(String addr, String name) {
        this.addr = addr;
        this.name = name;
    }

    public String getAddr() {
        return addr;
    }

    public String getName() {
        return name;
    }

    /** 0 disconnected ... 5 connected with services discovered. */
    public int getConnectionState() {
        return connectionState;
    }
}
