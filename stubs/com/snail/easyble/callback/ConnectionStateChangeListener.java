package com.snail.easyble.callback;

import com.snail.easyble.core.Device;

/** Stand-in for easyble's per-connection state listener. */
public interface ConnectionStateChangeListener {
    void onConnectionStateChanged(Device device);

    void onConnectFailed(Device device, int failType);

    void onConnectTimeout(Device device, int type);
}
