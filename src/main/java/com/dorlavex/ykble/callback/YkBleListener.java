package com.dorlavex.ykble.callback;

import com.dorlavex.ykble.data.BleDevice;
import com.snail.easyble.core.Device;

import java.util.List;

/**
 * Told by YKBleManager about BLE scanning, connections and writes.
 */
public interface YkBleListener {
    void startScan();

    void scanResult(List<BleDevice> scanResults);

    void onAddDevice(Device device);

    void onScanError();

    void onConnecting();

    void onConnectSuccess(Device device);

    void onConnectFail();

    void onConnectTimeout(String msg);

    void onDisConnected(Device device);

    void onWriteResult(boolean success, Object data);
}
