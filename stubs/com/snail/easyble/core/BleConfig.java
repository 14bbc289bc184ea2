package com.snail.easyble.core;

/** Stand-in for easyble's global settings: keeps the scan settings. */
public class BleConfig {
    ScanConfig scanConfig = new ScanConfig();

    /** (sic) the name the app calls. */
    public void setScanConfig_2(ScanConfig scanConfig) {
        this.scanConfig = scanConfig;
    }
}
