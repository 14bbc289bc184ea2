package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.listener.GizDeviceSchedulerCenterListener;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Gizwits cloud scheduler service: no cloud here, so the cloud list is empty and requests go nowhere. */
public class GizDeviceSchedulerCenter {
    private static GizDeviceSchedulerCenterListener listener;

    public static void setListener(GizDeviceSchedulerCenterListener l) {
        listener = l;
    }

    public static List<GizDeviceScheduler> getSchedulerListCloud(GizWifiDevice device) {
        return new ArrayList<>();
    }

    public static void createScheduler(String name, String remark, GizWifiDevice device, GizDeviceScheduler scheduler, List<GizDeviceSchedulerTask> tasks) {
    }

    public static void deleteScheduler(String name, String schedulerId, GizWifiDevice device, GizDeviceSchedulerSuper scheduler) {
    }
}
