package com.snail.easyble.core;

import java.util.UUID;

/** Stand-in for easyble's observer base: every event is ignored unless overridden. */
public class SimpleEventObserver implements EventObserver {
    @Override
    public void onConnectionStateChanged(Device device) {
    }

    @Override
    public void onConnectFailed(Device device, int failType) {
    }

    @Override
    public void onConnectTimeout(Device device, int type) {
    }

    @Override
    public void onCharacteristicChanged(Device device, UUID service, UUID characteristic, byte[] value) {
    }

    @Override
    public void onNotificationChanged(Device device, String requestId, UUID service, UUID characteristic, UUID descriptor, boolean isEnabled) {
    }
}
