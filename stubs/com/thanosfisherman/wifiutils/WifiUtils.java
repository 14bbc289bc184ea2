package com.thanosfisherman.wifiutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;

/**
 * Stand-in for WifiUtils' "join this network" builder: apps cannot join a network by themselves
 * here, so start() reports a failed connection (false) to the listener, if one is set.
 */
public class WifiUtils {
    private String ssid;
    private String password;
    private long timeoutMillis;
    private ConnectionSuccessListener listener;

    private WifiUtils() {
    }

    public static WifiUtils withContext(Context context) {
        return new WifiUtils();
    }

    public WifiUtils connectWith(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
        return this;
    }

    public WifiUtils setTimeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public WifiUtils onConnectionResult(ConnectionSuccessListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.isSuccessful(false);
            }
        });
    }
}
