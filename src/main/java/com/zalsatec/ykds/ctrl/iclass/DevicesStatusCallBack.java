/*
 * Listener for Gizwits Wi-Fi SDK device events: one method receives a device's changed network
 * status, the other a result code, the device, a concurrent key-value data map and an int sn.
 */
package com.zalsatec.ykds.ctrl.iclass;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.concurrent.ConcurrentHashMap;

public interface DevicesStatusCallBack {
    void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus);

    void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn);
}
