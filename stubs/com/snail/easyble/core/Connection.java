package com.snail.easyble.core;

import android.bluetooth.BluetoothGatt;

import com.snail.easyble.callback.CharacteristicWriteCallback;
import com.snail.easyble.callback.MtuChangedCallback;

import java.util.UUID;

/** Stand-in for an easyble GATT connection. The stand-in Ble never connects, so none exists. */
public interface Connection {
    BluetoothGatt getBluetoothGatt();

    /** (sic) 0 disconnected ... 5 connected with services discovered. */
    int getConnctionState();

    void enableNotification(String requestId, UUID service, UUID characteristic);

    void writeCharacteristic(String requestId, UUID service, UUID characteristic, byte[] value, CharacteristicWriteCallback callback);

    void changeMtu(String requestId, int mtu, MtuChangedCallback callback);
}
