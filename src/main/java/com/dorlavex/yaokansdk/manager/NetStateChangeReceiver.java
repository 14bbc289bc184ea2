package com.dorlavex.yaokansdk.manager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dorlavex.yaokansdk.callback.NetStateChangeObserver;
import com.dorlavex.yaokansdk.model.NetworkType;
import com.dorlavex.yaokansdk.model.WifiBean;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the phone's connectivity: tells the registered observers when the network comes or goes,
 * and reports Wi-Fi joins (WiFiStatus code 0, with the network name) and, during soft-AP
 * provisioning, losses (code 3) to the SDK, which drives the provisioning with them.
 */
public class NetStateChangeReceiver extends BroadcastReceiver {
    private static final NetStateChangeReceiver instance = new NetStateChangeReceiver();
    private final List<NetStateChangeObserver> observers = new ArrayList<>();
    private boolean registered;
    private boolean onWifi;

    public static void registerReceiver(Application application) {
        synchronized (instance) {
            if (instance.registered) return;
            instance.registered = true;
        }
        application.registerReceiver(instance, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unRegisterReceiver(Application application) {
        synchronized (instance) {
            if (!instance.registered) return;
            instance.registered = false;
        }
        application.unregisterReceiver(instance);
    }

    public static void registerObserver(NetStateChangeObserver observer) {
        synchronized (instance) {
            if (observer != null && !instance.observers.contains(observer)) {
                instance.observers.add(observer);
            }
        }
    }

    public static void unRegisterObserver(NetStateChangeObserver observer) {
        synchronized (instance) {
            instance.observers.remove(observer);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        List<NetStateChangeObserver> list;
        synchronized (this) {
            list = new ArrayList<>(observers);
        }
        if (info == null || !info.isConnected()) {
            for (NetStateChangeObserver observer : list) {
                observer.onNetDisconnected();
            }
        } else {
            NetworkType type = info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI
                    : info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.MOBILE : NetworkType.OTHER;
            for (NetStateChangeObserver observer : list) {
                observer.onNetConnected(type);
            }
        }
        boolean wifi = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        if (wifi) {
            Calvirio.instance().onBBC(MsgType.WiFiStatus, new YkMessage(0, "", new WifiBean(getSsid(context))), null);
        } else if (onWifi && Calvirio.instance().isApConfig) {
            Calvirio.instance().onBBC(MsgType.WiFiStatus, new YkMessage(3, ""), null);
        }
        onWifi = wifi;
    }

    private static String getSsid(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm == null ? null : wm.getConnectionInfo();
        String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
