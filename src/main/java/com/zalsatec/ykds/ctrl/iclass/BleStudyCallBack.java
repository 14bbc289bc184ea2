/*
 * Callback receiving an int index and an untyped object through onStudy.
 */
package com.zalsatec.ykds.ctrl.iclass;

public interface BleStudyCallBack {

    void onStudy(int index, Object obj);
}
