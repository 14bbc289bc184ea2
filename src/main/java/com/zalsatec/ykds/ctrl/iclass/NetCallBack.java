/*
 * Receives the android.net.Network involved when a network is lost or becomes available.
 */
package com.zalsatec.ykds.ctrl.iclass;

import android.net.Network;

public interface NetCallBack {

    public void onLost(Network network);

    public void onAvailable(Network network);
}
