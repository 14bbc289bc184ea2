package com.gizwits.gizwifisdk.enumration;

/** Stand-in for the Gizwits SDK scheduler kinds. */
public enum GizSchedulerType {
    GizSchedulerOneTime, GizSchedulerWeekRepeat, GizSchedulerDayRepeat, GizSchedulerDelay
}
