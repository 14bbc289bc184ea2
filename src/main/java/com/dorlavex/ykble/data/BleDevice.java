package com.dorlavex.ykble.data;

/**
 * A BLE hub by its address.
 */
public class BleDevice {
    private final String mac;

    public BleDevice(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
