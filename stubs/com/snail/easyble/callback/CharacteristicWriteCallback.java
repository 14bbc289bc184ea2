package com.snail.easyble.callback;

import com.snail.easyble.core.Device;
import com.snail.easyble.core.Request;

import java.util.UUID;

/** Stand-in for easyble's write-request callback. */
public interface CharacteristicWriteCallback {
    void onCharacteristicWrite(Device device, String requestId, UUID serviceUuid, UUID characteristicUuid, byte[] value);

    void onRequestFailed(Device device, String requestId, Request.RequestType requestType, int failType, byte[] value);
}
