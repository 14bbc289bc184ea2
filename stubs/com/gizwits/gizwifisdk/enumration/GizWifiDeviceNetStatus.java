package com.gizwits.gizwifisdk.enumration;

/** Stand-in for the Gizwits SDK device network states. */
public enum GizWifiDeviceNetStatus {
    GizDeviceOffline, GizDeviceOnline, GizDeviceControlled, GizDeviceUnavailable
}
