package com.snail.easyble.core;

import java.util.UUID;

/** Stand-in for easyble's event observer. */
public interface EventObserver {
    void onConnectionStateChanged(Device device);

    void onConnectFailed(Device device, int failType);

    void onConnectTimeout(Device device, int type);

    void onCharacteristicChanged(Device device, UUID service, UUID characteristic, byte[] value);

    void onNotificationChanged(Device device, String requestId, UUID service, UUID characteristic, UUID descriptor, boolean isEnabled);
}
