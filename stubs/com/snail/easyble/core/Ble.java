package com.snail.easyble.core;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.snail.easyble.callback.ConnectionStateChangeListener;
import com.snail.easyble.callback.ScanListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the easyble BLE layer: there is no BLE radio work here. A scan starts and stops
 * without finding a device, a connect attempt times out with type 0 (device not found), and no
 * connection ever exists. Listeners are called on the main thread. Reached from Java as
 * {@code Ble.Companion.getInstance()}.
 */
public class Ble {
    public static final Companion Companion = new Companion();
    private static final Ble INSTANCE = new Ble();

    public static final class Companion {
        private Companion() {
        }

        public Ble getInstance() {
            return INSTANCE;
        }
    }

    private final List<ScanListener> scanListeners = new ArrayList<>();
    private final List<EventObserver> observers = new ArrayList<>();
    private final BleConfig bleConfig = new BleConfig();
    private Application application;
    private boolean scanning;

    private Ble() {
    }

    public void initialize(Application application) {
        this.application = application;
    }

    public void release() {
        scanning = false;
        scanListeners.clear();
        observers.clear();
    }

    public BleConfig getBleConfig() {
        return bleConfig;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        if (application != null) {
            BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                return manager.getAdapter();
            }
        }
        return BluetoothAdapter.getDefaultAdapter();
    }

    public void addScanListener(ScanListener listener) {
        if (listener != null && !scanListeners.contains(listener)) {
            scanListeners.add(listener);
        }
    }

    public void registerObserver(EventObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /** The scan ends at once: no device is found. */
    public void startScan() {
        if (scanning) {
            return;
        }
        scanning = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ScanListener l : new ArrayList<>(scanListeners)) {
                    l.onScanStart();
                }
                stopScan();
            }
        });
    }

    public void stopScan() {
        if (!scanning) {
            return;
        }
        scanning = false;
        for (ScanListener l : new ArrayList<>(scanListeners)) {
            l.onScanStop();
        }
    }

    public void connect(Device device, ConnectionConfig config, ConnectionStateChangeListener listener) {
        notFound(device, listener);
    }

    public void connect(String addr, ConnectionConfig config, ConnectionStateChangeListener listener) {
        notFound(new Device(addr, null), listener);
    }

    private void notFound(final Device device, final ConnectionStateChangeListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConnectTimeout(device, 0);
                }
                for (EventObserver o : new ArrayList<>(observers)) {
                    o.onConnectTimeout(device, 0);
                }
            }
        });
    }

    /** No connection exists. */
    public Connection getConnection(Device device) {
        return null;
    }

    public Connection getConnection(String addr) {
        return null;
    }

    public void releaseConnection(Device device) {
    }
}
