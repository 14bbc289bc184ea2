package com.zalsatec.ykds.ctrl.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.IBinder;

import com.zalsatec.ykds.ctrl.imp.NetworkCallbackImpl;

/**
 * Started by the splash screen; while it runs, every change of the phone's network is passed on as
 * the connection-state broadcast (see NetworkCallbackImpl), so hub indicators stay current.
 */
public class CheckConnectService extends Service {

    private ConnectivityManager connectivityManager;
    private NetworkCallbackImpl networkCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            networkCallback = new NetworkCallbackImpl(this);
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
