package com.dorlavex.ykble.data;

import android.bluetooth.BluetoothGattCharacteristic;

import com.snail.easyble.core.Device;

/**
 * A connected BLE hub and the characteristic codes are written to.
 */
public class BleData {
    private final BluetoothGattCharacteristic characteristic;
    private final Device device;

    public BleData(BluetoothGattCharacteristic characteristic, Device device) {
        this.characteristic = characteristic;
        this.device = device;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public Device getDevice() {
        return device;
    }
}
