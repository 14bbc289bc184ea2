/*
 * Listener that receives the headset plug status as a single boolean value.
 */
package com.zalsatec.ykds.ctrl.iclass;

public interface OnHeadsetPlugStatusChangeListener {


    void onStatusChange(boolean status);
}
