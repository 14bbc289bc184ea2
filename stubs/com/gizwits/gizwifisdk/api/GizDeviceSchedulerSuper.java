package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizSchedulerType;

import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for a Gizwits cloud scheduler: keeps what is set on it; nothing reaches a cloud. */
public class GizDeviceSchedulerSuper {
    private ConcurrentHashMap<String, Object> attrs;
    private String name;
    private String remark;
    private GizSchedulerType schedulerType;

    public void setAttrs(ConcurrentHashMap<String, Object> attrs) {
        this.attrs = attrs;
    }

    public void editSchedulerInfo(String name, String remark, GizSchedulerType schedulerType) {
        this.name = name;
        this.remark = remark;
        this.schedulerType = schedulerType;
    }
}
