package com.snail.easyble.core;

import android.bluetooth.le.ScanSettings;

/** Stand-in for easyble's scan settings: keeps what is set. */
public class ScanConfig {
    boolean acceptSysConnectedDevice;
    boolean hideNonBleDevice;
    boolean useBluetoothLeScanner = true;
    ScanSettings scanSettings;

    public void setAcceptSysConnectedDevice(boolean acceptSysConnectedDevice) {
        this.acceptSysConnectedDevice = acceptSysConnectedDevice;
    }

    public void setHideNonBleDevice(boolean hideNonBleDevice) {
        this.hideNonBleDevice = hideNonBleDevice;
    }

    public void setUseBluetoothLeScanner(boolean useBluetoothLeScanner) {
        this.useBluetoothLeScanner = useBluetoothLeScanner;
    }

    public void setScanSettings(ScanSettings scanSettings) {
        this.scanSettings = scanSettings;
    }
}
