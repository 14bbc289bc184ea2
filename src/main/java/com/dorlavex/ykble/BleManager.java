package com.dorlavex.ykble;

import android.bluetooth.BluetoothGatt;

import com.dorlavex.ykble.data.BleDevice;
import com.snail.easyble.core.Ble;
import com.snail.easyble.core.Connection;

/**
 * Connection state of BLE hubs, read from the easyble connections.
 */
public class BleManager {
    /** easyble's state of a connection whose services are discovered. */
    private static final int STATE_SERVICE_DISCOVERED = 5;
    private static final BleManager instance = new BleManager();

    public static BleManager getInstance() {
        return instance;
    }

    public boolean isConnected(BleDevice bleDevice) {
        Connection connection = Ble.Companion.getInstance().getConnection(bleDevice.getMac());
        return connection != null && connection.getConnctionState() == STATE_SERVICE_DISCOVERED;
    }

    public void disconnect(BleDevice bleDevice) {
        Connection connection = Ble.Companion.getInstance().getConnection(bleDevice.getMac());
        BluetoothGatt gatt = connection == null ? null : connection.getBluetoothGatt();
        if (gatt != null) {
            gatt.disconnect();
        }
    }
}
