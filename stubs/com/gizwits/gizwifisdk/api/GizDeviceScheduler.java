package com.gizwits.gizwifisdk.api;

/** Stand-in for a Gizwits device scheduler (see GizDeviceSchedulerSuper). */
public class GizDeviceScheduler extends GizDeviceSchedulerSuper {
}
