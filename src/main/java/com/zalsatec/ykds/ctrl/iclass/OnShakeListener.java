/*
 * No-argument callback raised for a shake event, with nothing passed along.
 */
package com.zalsatec.ykds.ctrl.iclass;

public interface OnShakeListener {
    void onShake();
}
