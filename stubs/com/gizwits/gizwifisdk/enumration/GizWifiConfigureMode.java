package com.gizwits.gizwifisdk.enumration;

/** Stand-in for the Gizwits SDK onboarding modes. */
public enum GizWifiConfigureMode {
    GizWifiSoftAP, GizWifiAirLink
}
