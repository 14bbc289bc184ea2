/*
 * Subclass of the Gizwits scheduler center listener that adds no members and inherits all of its
 * behavior.
 */
package com.zalsatec.ykds.ctrl.imp;

import com.gizwits.gizwifisdk.listener.GizDeviceSchedulerCenterListener;

public class YKDeviceSchedulerCenterListener extends GizDeviceSchedulerCenterListener{
}
