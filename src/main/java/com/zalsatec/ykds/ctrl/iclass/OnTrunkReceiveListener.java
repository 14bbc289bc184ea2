/*
 * Delivers the raw bytes received on the trunk to a listener.
 */
package com.zalsatec.ykds.ctrl.iclass;

public interface OnTrunkReceiveListener {

    public void onTrunkReceive(byte[] data);
}
