package com.zalsatec.ykds.ctrl.imp;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;

import com.zalsatec.ykds.sys.utils.Logger;

/**
 * Follows the phone's network: when a network comes or goes it sends the connection-state
 * broadcast, so the screens re-check whether their Wi-Fi or cloud remote hub is reachable and
 * update their indicator light.
 */
public class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {

    public static final String ACTION_CONNECT_STATE = "com.pelvilix.live.wifi_connect_state";

    private final Context context;

    public NetworkCallbackImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        notifyState(1);
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        notifyState(0);
    }

    private void notifyState(int connStatus) {
        Logger.e("NetworkCallbackImpl", "connStatus:" + connStatus);
        Intent intent = new Intent(ACTION_CONNECT_STATE);
        intent.putExtra("connStatus", connStatus);
        context.sendBroadcast(intent);
    }
}
