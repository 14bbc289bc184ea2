/*
 * Receives a RemoteControl together with a device init status flag and an untyped extra object.
 */
package com.zalsatec.ykds.ctrl.iclass;

import com.zalsatec.ykds.ctrl.model.RemoteControl;

public interface ReceiveTwoWayListener {
    void onReceive(RemoteControl remoteControl, boolean DeviceInitStatus, Object obj);
}
