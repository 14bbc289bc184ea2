package com.gizwits.gizwifisdk.api;

/** Stand-in for a Gizwits scheduler task; the app only passes lists of them along. */
public class GizDeviceSchedulerTask {
}
