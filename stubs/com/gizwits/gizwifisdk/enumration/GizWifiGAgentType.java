package com.gizwits.gizwifisdk.enumration;

/** Stand-in for the Gizwits SDK Wi-Fi module kinds. */
public enum GizWifiGAgentType {
    GizGAgentMXCHIP, GizGAgentHF, GizGAgentRTK, GizGAgentWM, GizGAgentESP, GizGAgentQCA, GizGAgentTI
}
