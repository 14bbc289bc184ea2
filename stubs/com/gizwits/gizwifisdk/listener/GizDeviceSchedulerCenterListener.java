package com.gizwits.gizwifisdk.listener;

/** Stand-in for the Gizwits scheduler callbacks; the app overrides none of them. */
public abstract class GizDeviceSchedulerCenterListener {
}
