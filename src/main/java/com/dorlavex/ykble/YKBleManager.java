/*
 * Bridges the easyble Ble singleton to app-level YkBleListener callbacks and to writes on one
 * characteristic per device. Creating the single instance registers an event observer and a scan
 * listener, so later connection and scan events reach each registered listener. When a device
 * reaches state 5, the observer stores the characteristic containing 0000ffe1 of the service
 * containing 0000ffe0 by address, notifies listeners, writes 0x05 and requests a 256 MTU. write
 * depends on that stored entry, so it does nothing for a device that never got there;
 * disconnectAllDevice releases every stored device and empties the map.
 */
package com.dorlavex.ykble;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.common.Utility;
import com.snail.easyble.annotation.InvokeThread;
import com.snail.easyble.annotation.RunOn;
import com.snail.easyble.callback.CharacteristicWriteCallback;
import com.snail.easyble.callback.MtuChangedCallback;
import com.snail.easyble.callback.ScanListener;
import com.snail.easyble.core.Ble;
import com.snail.easyble.core.Connection;
import com.snail.easyble.core.ConnectionConfig;
import com.snail.easyble.core.Device;
import com.snail.easyble.core.EventObserver;
import com.snail.easyble.core.Request;
import com.snail.easyble.core.SimpleEventObserver;
import com.dorlavex.ykble.callback.YkBleListener;
import com.dorlavex.ykble.data.BleData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class YKBleManager implements ScanListener {
    private static String TAG = "YK_BLE";
    /**
     * volatile lets the double-checked locking in instanceBleManager(Application) publish a fully
     * built instance to other threads.
     */
    private static volatile YKBleManager mBleManager;
    /**
     * Every callback loops over this list and skips null entries; a listener added twice is
     * notified twice.
     */
    List<YkBleListener> ykBleListeners = new ArrayList<>();
    /**
     * Keyed by device address. It is filled at state 5, read by write, and emptied only by
     * disconnectAllDevice; a plain disconnect leaves the entry in place.
     */
    HashMap<String, BleData> map = new HashMap();
    /**
     * Shared by every write call. set replaces it, and if it is still null when write runs, a
     * logging default is installed and kept for later writes.
     */
    CharacteristicWriteCallback writeCallback;
    private EventObserver eventObserver = new SimpleEventObserver() {
        @Override
        @InvokeThread(RunOn.MAIN)
        public void onConnectionStateChanged(Device device) {
            // Only the codes 0 to 6 are handled; any other state is ignored without logging.
            int state = device.getConnectionState();
            switch (state) {
                case 1://连接中
                    Log.e(TAG, "连接中...");
                    for (YkBleListener listener : ykBleListeners) {
                        if (listener != null) {
                            listener.onConnecting();
                        }
                    }
                    break;
                case 5://连接成功
                    Log.e(TAG, "连接成功，并成功发现服务");
                    Connection connection = Ble.Companion.getInstance().getConnection(device);
                    BluetoothGattService bluetoothGattService = null;
                    // Takes the first service whose UUID text contains "0000ffe0"; UUID.toString
                    // gives lowercase hex, so the match is a lowercase substring test.
                    for (BluetoothGattService result : connection.getBluetoothGatt().getServices()) {
                        if (result != null && result.getUuid() != null && !TextUtils.isEmpty(result.getUuid().toString())) {
                            if (result.getUuid().toString().contains("0000ffe0")) {
                                bluetoothGattService = result;
                                break;
                            }
                        }
                    }

                    // Without that service nothing is stored and no success is reported, yet the
                    // MTU request below still runs.
                    if (bluetoothGattService != null) {
                        for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattService.getCharacteristics()) {
                            if (bluetoothGattCharacteristic.getUuid().toString().contains("0000ffe1")) {
                                // Stored before listeners are told, so a listener can call write
                                // from inside onConnectSuccess.
                                setCharacteristic(device.getAddr(), bluetoothGattCharacteristic, device);
                                for (YkBleListener listener : ykBleListeners) {
                                    if (listener != null) {
                                        listener.onConnectSuccess(device);
                                    }
                                }
                                // The single byte 0x05 is sent right after success; both result
                                // callbacks only log.
                                connection.writeCharacteristic("", bluetoothGattService.getUuid(), bluetoothGattCharacteristic.getUuid(), new byte[]{0x05}, new CharacteristicWriteCallback() {
                                    @Override
                                    public void onCharacteristicWrite(Device device, String requestTag, UUID service,
                                                                      UUID characteristic, byte[] valueSent) {
                                        Log.e("1", "1");
                                    }

                                    @Override
                                    public void onRequestFailed(Device device, String requestTag, Request.RequestType requestType,
                                                                int status, byte[] valueSent) {
                                        Log.e("1", "1");
                                    }
                                });
                                // Only the first matching characteristic is used.
                                break;
                            }
                        }
                    }
                    // changeMtu needs API 21 or higher; the requested 256 and its outcome are not
                    // checked here.
                    if (Build.VERSION.SDK_INT >= 21) {
                        connection.changeMtu("", 256, new MtuChangedCallback() {
                            @Override
                            public void onMtuChanged(Device device, String requestTag, int mtuValue) {

                            }

                            @Override
                            public void onRequestFailed(Device device, String requestTag, Request.RequestType requestType,
                                                        int status, byte[] valueSent) {

                            }
                        });
                    }

                    break;
                // Listeners hear of the disconnect, but the map entry stays, so write can still
                // find the old characteristic.
                case 0://断开连接
                    Log.e(TAG, "连接断开");
                    for (YkBleListener listener : ykBleListeners) {
                        if (listener != null) {
                            listener.onDisConnected(device);
                        }
                    }
                    break;
                case 6://连接已释放
                    Log.e(TAG, "连接已释放 ");
                    break;
                case 2://正在搜索设备
                    Log.e(TAG, "正在搜索设备...");
                    break;
                case 3://连接成功，等待发现服务
                    Log.e(TAG, "连接成功，等待发现服务");
                    break;
                case 4://正在发现服务
                    Log.e(TAG, "连接成功，正在发现服务...");
                    break;
            }
        }

        /**
         * 连接失败
         */
        @Override
        public void onConnectFailed(Device device, int errorCode) {
            Log.e(TAG, "连接失败： " + errorCode);
            for (YkBleListener listener : ykBleListeners) {
                if (listener != null) {
                    listener.onConnectFail();
                }
            }
        }

        /**
         * 连接超时
         */
        @Override
        public void onConnectTimeout(Device device, int timeoutType) {
            // Type 0 means the device was not found, type 1 means the connection failed, and any
            // other value is reported as service discovery failing.
            switch (timeoutType) {
                case 0:
                    for (YkBleListener listener : ykBleListeners) {
                        if (listener != null) {
                            listener.onConnectTimeout("连接超时: 无法搜索到设备");
                        }
                    }

                    break;
                case 1:
                    for (YkBleListener listener : ykBleListeners) {
                        if (listener != null) {
                            listener.onConnectTimeout("连接超时: 无法连接设备");
                        }
                    }

                    break;
                default://服务发现失败
                    for (YkBleListener listener : ykBleListeners) {
                        if (listener != null) {
                            listener.onConnectTimeout("连接超时: 无法发现蓝牙服务");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Runs once, through instanceBleManager(Application); no event reaches listeners before this
     * registration.
     */
    private YKBleManager(Application application) {
        Ble.Companion.getInstance().registerObserver(eventObserver);
        Ble.Companion.getInstance().addScanListener(this);
    }

    /**
     * 添加蓝牙监听事件
     */
    public void setYkBleListener(YkBleListener listener) {
        // Null is ignored and duplicates are not checked; removeYkBleListener drops only the first
        // matching entry, as ArrayList.remove(Object) does.
        if (listener != null) {
            ykBleListeners.add(listener);
        }
    }

    /**
     * 移除蓝牙监听事件
     */
    public void removeYkBleListener(YkBleListener listener) {
        if (listener != null) {
            ykBleListeners.remove(listener);
        }
    }

    /**
     * 保存每个设备对应的特征
     */
    public void setCharacteristic(String address, BluetoothGattCharacteristic characteristic, Device device) {
        // One entry per address, so a reconnect replaces the earlier characteristic and device.
        map.put(address, new BleData(characteristic, device));
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        Ble.Companion.getInstance().startScan();
    }

    /**
     * 连接设备
     */
    public void connect(String address) {
        // Uses a default ConnectionConfig; progress and failures arrive only through
        // eventObserver.
        Ble.Companion.getInstance().connect(address, new ConnectionConfig(), null);
    }

    /**
     * 往蓝牙设备中写入字符串
     */
    public void write(Device device, String data) {
        // Converts the string with the platform default charset before sending it.
        write(device, data.getBytes());
    }

    public void set(CharacteristicWriteCallback writeCallback) {
        this.writeCallback = writeCallback;
    }

    /**
     * 往蓝牙设备中写入byte[]数据
     */
    public void write(Device device, byte[] datas) {
        Log.e("write ori", Utility.b2s(datas));
        // A null device, a device with no stored entry, or a missing characteristic each returns
        // without writing or reporting an error.
        if (device == null) {
            return;
        }
        BleData bleData = map.get(device.getAddr());
        if (bleData == null) {
            return;
        }
        BluetoothGattCharacteristic bluetoothGattCharacteristic = bleData.getCharacteristic();
        if (bluetoothGattCharacteristic == null) {
            return;
        }
        Connection connection = Ble.Companion.getInstance().getConnection(device);

        if (writeCallback == null) {
            writeCallback = new CharacteristicWriteCallback() {
                @Override
                public void onCharacteristicWrite(Device device, String requestTag, UUID service, UUID characteristic, byte[] valueSent) {
                    if (valueSent != null)
                        Log.e("write s", valueSent.length + "");
                }

                @Override
                public void onRequestFailed(Device device, String requestTag, Request.RequestType requestType, int status, byte[] valueSent) {
                }
            };
        }
        // The service UUID is read from the characteristic's own service, so only the stored
        // characteristic is needed.
        connection.writeCharacteristic("", bluetoothGattCharacteristic.getService().getUuid(), bluetoothGattCharacteristic.getUuid(), datas, writeCallback);
    }

    /**
     * Returns null until instanceBleManager(Application) has run.
     */
    public static YKBleManager instanceBleManager() {
        return mBleManager;
    }

    /**
     * 初始化蓝牙管理类
     */
    public static YKBleManager instanceBleManager(Application application) {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (mBleManager == null) {
            synchronized (YKBleManager.class) {
                if (mBleManager == null) {
                    mBleManager = new YKBleManager(application);
                }
            }
        }
        return mBleManager;
    }

    @Override
    public void onScanStart() {
        for (YkBleListener listener : ykBleListeners) {
            if (listener != null) {
                listener.startScan();
            }
        }
    }

    @Override
    public void onScanStop() {
        // The end of a scan is passed to listeners as scanResult(null).
        for (YkBleListener listener : ykBleListeners) {
            if (listener != null) {
                listener.scanResult(null);
            }
        }
    }

    @Override
    public void onScanResult(Device device) {
        for (YkBleListener listener : ykBleListeners) {
            if (listener != null) {
                listener.onAddDevice(device);
            }
        }
    }

    @Override
    public void onScanError(int errorCode, String errorMessage) {
        for (YkBleListener listener : ykBleListeners) {
            if (listener != null) {
                listener.onScanError();
            }
        }
    }

    public void disconnectAllDevice() {
        // Each stored device is released, and listeners are notified once per device.
        for (Map.Entry<String, BleData> deviceMaps : map.entrySet()) {
            Ble.Companion.getInstance().releaseConnection(deviceMaps.getValue().getDevice());

            for (YkBleListener listener : ykBleListeners) {
                if (listener != null) {
                    listener.onDisConnected(deviceMaps.getValue().getDevice());
                }
            }
        }
        // Cleared after the loop rather than inside it, so the map is not changed while it is
        // being iterated.
        map.clear();
    }
}
