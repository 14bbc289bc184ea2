package com.gizwits.gizwifisdk.enumration;

/** Stand-in for the Gizwits SDK event kinds. */
public enum GizEventType {
    GizEventSDK, GizEventDevice, GizEventM2MService, GizEventToken
}
