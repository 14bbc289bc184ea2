package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location client: there is no location service here. Starting the client
 * (or requesting while started) answers each listener once, on the main thread, with a result of
 * type BDLocation.TypeServerError that carries no address, so callers waiting for a result go on.
 */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            answer();
        }
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        if (started) {
            answer();
        }
    }

    private void answer() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation none = new BDLocation(BDLocation.TypeServerError);
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(none);
                }
            }
        });
    }
}
