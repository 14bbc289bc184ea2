package com.snail.easyble.callback;

import com.snail.easyble.core.Device;
import com.snail.easyble.core.Request;

/** Stand-in for easyble's MTU-request callback. */
public interface MtuChangedCallback {
    void onMtuChanged(Device device, String requestId, int mtu);

    void onRequestFailed(Device device, String requestId, Request.RequestType requestType, int failType, byte[] value);
}
