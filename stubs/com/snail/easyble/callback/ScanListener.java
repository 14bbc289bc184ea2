package com.snail.easyble.callback;

import com.snail.easyble.core.Device;

/** Stand-in for easyble's scan listener. */
public interface ScanListener {
    void onScanStart();

    void onScanStop();

    void onScanResult(Device device);

    void onScanError(int errorCode, String errorMsg);
}
