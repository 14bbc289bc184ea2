/*
 * Finds, connects to and talks with one BLE device named YK3 or YK5, keeping all state in static
 * fields shared by every caller. instanceBleManager(Application) is the setup step: it registers
 * the YkBle listener, the scan listener and the event observer, so the other paths below only run
 * after it. startBleScan feeds scanListener, which keeps the first matching device in map and
 * stops the scan; onScanStop then connects to it. When services are discovered, eventObserver
 * finds the ffe0 service and its ffe1 characteristic, enables notifications, writes an initial
 * command and requests a larger MTU. Later notifications are assembled into newline-terminated
 * messages and passed to the learning callback while isStudy is true.
 */
package com.zalsatec.ykds.ctrl.wifi;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.snail.easyble.annotation.InvokeThread;
import com.snail.easyble.annotation.RunOn;
import com.snail.easyble.callback.CharacteristicWriteCallback;
import com.snail.easyble.callback.ConnectionStateChangeListener;
import com.snail.easyble.callback.MtuChangedCallback;
import com.snail.easyble.callback.ScanListener;
import com.snail.easyble.core.Ble;
import com.snail.easyble.core.Connection;
import com.snail.easyble.core.ConnectionConfig;
import com.snail.easyble.core.Device;
import com.snail.easyble.core.EventObserver;
import com.snail.easyble.core.Request;
import com.snail.easyble.core.ScanConfig;
import com.snail.easyble.core.SimpleEventObserver;
import com.tencent.mmkv.MMKV;
import com.dorlavex.ykble.callback.YkBleListener;
import com.dorlavex.ykble.data.BleDevice;
import com.dorlavex.ykble.utils.YkBle;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.driver.DriverBlueTooth;
import com.zalsatec.ykds.ctrl.iclass.BleStudyCallBack;
import com.zalsatec.ykds.ctrl.iclass.ScanBleCallBack;
import com.zalsatec.ykds.ctrl.utils.AES;
import com.zalsatec.ykds.sys.utils.Logger;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/*
  @ClassName: YKBleManager
  @Description: 蓝牙管理
 */
public class YKBleManager {

    public final static String IR_LEARN_START = "IR_LEARN_START";
    public final static String IR_LEARN_STOP = "IR_LEARN_STOP";
    public final static String IR_LEARN_ERROR = "IR_LEARN_ERROR";
    /**
     * Holds the last complete message built from notifications; reset to an empty string after a
     * start or error message.
     */
    private static String studyKey = "";
    /**
     * Static, so setStudyCallBack on any instance replaces the one callback used by eventObserver.
     */
    private static BleStudyCallBack studyCallBack;
    private static volatile YKBleManager mBleManager;
    private static ScanBleCallBack scanBleCallBack;
    /**
     * Keyed by device address; the scan path adds only when it is empty, and a disconnect removes
     * the entry, so an empty map is what isNeedScan and isCurDeviceOnline test.
     */
    public static HashMap<String, Device> map = new HashMap();
    /**
     * Set only when service discovery finds the ffe1 characteristic; stays at its last value after
     * a disconnect.
     */
    public static BluetoothGattCharacteristic mCharacteristic;
    private static Device curBleDevice;
    /**
     * Kept across connections: the service search only assigns on a match, so a value from an
     * earlier connection remains if no ffe0 service is found.
     */
    static BluetoothGattService bluetoothGattService;
    /**
     * Log lines from this class appear under the DriverBlueTooth class name.
     */
    private static final String TAG = DriverBlueTooth.class.getName();


    //初始化
    public static YKBleManager instanceBleManager(Application application) {
        // Double-checked locking on a volatile field, so the listener and observer registration
        // below runs once even with concurrent callers.
        if (mBleManager == null) {
            synchronized (YKBleManager.class) {
                if (mBleManager == null) {
                    mBleManager = new YKBleManager();
                    YkBle.instanceYkBle(application, listener);
                    Ble.Companion.getInstance().addScanListener(scanListener);
                    ScanConfig config = new ScanConfig();
                    config.setAcceptSysConnectedDevice(false);
                    config.setHideNonBleDevice(true);
                    // Scanner choice is read from stored preferences and defaults to the
                    // BluetoothLeScanner path when the key is absent.
                    boolean use_new_scanner = MMKV.defaultMMKV().getBoolean("use_new_scanner", true);
                    config.setUseBluetoothLeScanner(use_new_scanner);
                    // ScanSettings exists only from API 21, so older devices keep the library's
                    // default scan mode.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ScanSettings scanSettings = new ScanSettings.Builder()
                                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                        config.setScanSettings(scanSettings);
                    }
                    Ble.Companion.getInstance().getBleConfig().setScanConfig_2(config);
                    Ble.Companion.getInstance().registerObserver(eventObserver);
                }
            }
        }
        return mBleManager;
    }

    /**
     * Returns null until instanceBleManager(Application) has run; the YkBle listener calls it,
     * which is safe because that listener is only registered during setup.
     */
    public static YKBleManager instanceBleManager() {
        return mBleManager;
    }

    /**
     * 启动蓝牙扫描
     */
    public static void startBleScan() {
        // Results arrive in scanListener, which stops the scan at the first YK3 or YK5; the
        // connection then starts from onScanStop.
        Ble.Companion.getInstance().startScan();
    }

    private static ConnectionConfig getConnectionConfig(boolean autoReconnect) {
        ConnectionConfig connectionConfig = new ConnectionConfig();
        // Waits 500 ms after the link is up before service discovery; both callers pass
        // autoReconnect false.
        connectionConfig.setDiscoverServicesDelayMillis(500);
        connectionConfig.setAutoReconnect(autoReconnect);
        return connectionConfig;
    }

    /**
     * 是否需要扫描
     *
     * @return
     */
    public boolean isNeedScan() {
        // True when no device address is stored; this reflects map contents, not a live connection
        // check (see isBleConnect for that).
        return map.size() == 0;
    }

    /**
     * Callbacks from the YkBle library; apart from logging, a successful connect records the
     * device, a disconnect forgets it, and failures are reported to scanBleCallBack.
     */
    static YkBleListener listener = new YkBleListener() {
        @Override
        public void startScan() {
            Log.e(TAG, "startScan");
        }

        @Override
        public void scanResult(List<BleDevice> scanResults) {

        }

        @Override
        public void onScanError() {
            Log.e(TAG, "onScanError");
        }

        @Override
        public void onConnectSuccess(Device bleDevice) {
            // A device without an address is neither recorded as current nor added to map.
            if (bleDevice != null && !TextUtils.isEmpty(bleDevice.getAddr())) {
                Log.e(TAG, "onConnectSuccess" + bleDevice.getAddr());
                YKBleManager.instanceBleManager().setBleDevice(bleDevice);
                YKBleManager.map.put(bleDevice.getAddr(), bleDevice);
            }
        }

        @Override
        public void onConnecting() {
            Log.e(TAG, "onConnecting");
        }

        @Override
        public void onConnectFail() {
            // Failure and timeout both report status 3, so the callback cannot tell them apart.
            Log.e(TAG, "onConnectFail");
            if (scanBleCallBack != null) {
                scanBleCallBack.onConnectStatus(false, 3);
            }
        }

        @Override
        public void onWriteResult(boolean success, Object data) {
            Log.e(TAG, "onWriteResult");
        }

        @Override
        public void onConnectTimeout(String address) {
            Log.e(TAG, "onConnectTimeout");
            if (scanBleCallBack != null) {
                scanBleCallBack.onConnectStatus(false, 3);
            }
        }

        @Override
        public void onDisConnected(Device bleDevice) {
            Log.e(TAG, "onDisConnected" + bleDevice.getAddr());
            if (bleDevice != null && !TextUtils.isEmpty(bleDevice.getAddr())) {
                // Removing the entry makes isNeedScan true again, so the next caller will scan.
                map.remove(bleDevice.getAddr());
            }
            YKBleManager.instanceBleManager().setBleDevice(null);
            // Status 2 marks a disconnect, as opposed to 3 for a failed connect.
            if (scanBleCallBack != null) {
                scanBleCallBack.onConnectStatus(false, 2);
            }
        }

        @Override
        public void onAddDevice(Device obj) {
            if (obj != null) {
                if ("YK3".equals(obj.getName()) || "YK5".equals(obj.getName())) {
                    Log.e(TAG, "onAddDevice:" + obj.getName() + " " + obj.getAddr());
                }
            }
        }
    };

    /**
     * 是否本地蓝牙是否开启
     *
     * @return
     */
    public static boolean isEnable() {
        return Ble.Companion.getInstance().getBluetoothAdapter().isEnabled();
    }

    private static ScanListener scanListener = new ScanListener() {
        @Override
        public void onScanStart() {
            Log.e(TAG, "onScanStart:");
        }

        @Override
        public void onScanStop() {
            Log.e(TAG, "onScanStop");
            // A stored device means the scan found a match, so connect to it; otherwise report an
            // empty result with onScanFinish(null).
            if (map.size() != 0 && getDevice() != null) {
                // These callbacks only log; the success path (characteristic setup and
                // onConnectStatus(true, 0)) runs in eventObserver when the state reaches 5.
                Ble.Companion.getInstance().connect(YKBleManager.getDevice(), getConnectionConfig(false), new ConnectionStateChangeListener() {
                    @Override
                    public void onConnectionStateChanged(@NotNull Device device) {
                        if (device != null && !TextUtils.isEmpty(device.getAddr())) {
                            Logger.e(TAG, "onConnectionStateChanged:" + device.getAddr());
                        }
                    }

                    @Override
                    public void onConnectFailed(@NotNull Device device, int i) {
                        if (device != null && !TextUtils.isEmpty(device.getAddr())) {
                            Logger.e(TAG, "onConnectionStateChanged:" + device.getAddr());
                        }
                    }

                    @Override
                    public void onConnectTimeout(@NotNull Device device, int i) {
                        if (device != null && !TextUtils.isEmpty(device.getAddr())) {
                            Logger.e(TAG, "onConnectionStateChanged:" + device.getAddr());
                        }
                    }
                });
            } else {
                if (scanBleCallBack != null) {
                    scanBleCallBack.onScanFinish(null);
                }
            }
        }

        @Override
        public void onScanError(int i, @NotNull String s) {
            Log.e(TAG, "onScanError");
        }

        @Override
        public void onScanResult(@NotNull Device device) {
            Log.e(TAG + "TTTT onScanResult:", device.getName() + ": " + device.getAddr());
            if (device != null && !TextUtils.isEmpty(device.getAddr())) {
                // Only advertised names YK3 and YK5 count; the first one seen is kept, and later
                // matches before the scan stops are ignored.
                if ("YK3".equals(device.getName()) || "YK5".equals(device.getName())) {
                    if (map.size() == 0) {
                        map.put(device.getAddr(), device);
                    }
                    // Stopping here triggers onScanStop, which performs the connect.
                    Ble.Companion.getInstance().stopScan();
                }
            }
        }
    };

    /**
     * Returns the first value in HashMap iteration order; with more than one entry, which device
     * comes back is not fixed.
     */
    public static Device getDevice() {
        if (map.size() != 0) {
            for (Device obj : map.values()) {
                return obj;
            }
        }
        return null;
    }

    /**
     * Connects by address without touching map or the scan path; the callbacks only log, and setup
     * happens in eventObserver.
     */
    public void connect(String addr) {
        Ble.Companion.getInstance().connect(addr, getConnectionConfig(false), new ConnectionStateChangeListener() {
            @Override
            public void onConnectionStateChanged(@NotNull Device device) {
                if (device != null && !TextUtils.isEmpty(device.getAddr())) {
                    Logger.e(TAG, "onConnectionStateChanged:" + device.getAddr());
                }
            }

            @Override
            public void onConnectFailed(@NotNull Device device, int i) {
                if (device != null && !TextUtils.isEmpty(device.getAddr())) {
                    Logger.e(TAG, "onConnectionStateChanged:" + device.getAddr());
                }
            }

            @Override
            public void onConnectTimeout(@NotNull Device device, int i) {
                if (device != null && !TextUtils.isEmpty(device.getAddr())) {
                    Logger.e(TAG, "onConnectionStateChanged:" + device.getAddr());
                }
            }
        });
    }

    public void setStudyCallBack(BleStudyCallBack instance) {
        studyCallBack = instance;
    }

    /**
     * 判断蓝牙是否连接状态
     *
     * @param bleDevice
     * @return true connected
     */
    public static boolean isBleConnect(Device bleDevice) {
        // Counts as connected only at state 5, when services are discovered, not merely when the
        // link is up.
        if (bleDevice != null) {
            Connection connection = Ble.Companion.getInstance().getConnection(bleDevice);
            // 5: services discovered
            if (connection != null && connection.getConnctionState() == 5) {
                return true;
            }
        }
        return false;
    }

    public void setScanBleCallBack(ScanBleCallBack instance) {
        scanBleCallBack = instance;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return mCharacteristic;
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        mCharacteristic = characteristic;
    }

    public void setBleDevice(Device bleDevice) {
        curBleDevice = bleDevice;
    }

    public static Device getCurBle() {
        return curBleDevice;
    }

    public BleStudyCallBack getStudyCallBack() {
        return studyCallBack;
    }

    /**
     * Same test as isNeedScan, inverted: true whenever map holds an address.
     */
    public boolean isCurDeviceOnline() {
        return !isNeedScan();
    }

    /**
     * 监听蓝牙传过来的数据，包括学习到的数据
     */
    static StringBuffer stringBuffer = new StringBuffer();
    /**
     * Public gate set from outside; notifications are ignored while false, and any completed
     * message other than IR_LEARN_START sets it back to false.
     */
    public static boolean isStudy = false;
    /**
     * Library event sink registered at setup; state 5 drives the whole post-connect sequence, and
     * the notification handler implements the learning protocol.
     */
    private static EventObserver eventObserver = new SimpleEventObserver() {
        @InvokeThread(RunOn.MAIN)
        @Override
        public void onConnectionStateChanged(Device device) {
            // States 0 to 4 only log; only state 5 acts.
            int connectionState = device.getConnectionState();
            switch (connectionState) {
                case 0:
                    Log.e(TAG, "连接断开");
                    break;
                case 1:
                    Log.e(TAG, "连接中...");
                    break;
                case 2:
                    Log.e(TAG, "正在搜索设备...");
                    break;
                case 3:
                    Log.e(TAG, "连接成功，等待发现服务");
                    break;
                case 4:
                    Log.e(TAG, "连接成功，正在发现服务...");
                    break;
                case 5:
                    Log.e(TAG, "连接成功，并成功发现服务");


                    Connection connection = Ble.Companion.getInstance().getConnection(device);
                    // The device is reported as a one-element list before the characteristic is
                    // looked up, so onScanFinish runs even if ffe1 is never found.
                    if (scanBleCallBack != null) {
                        List<Device> list = new ArrayList<Device>();
                        list.add(device);
                        scanBleCallBack.onScanFinish(list);
                    }
                    // 找到uuid对应的Serverice，然后就可以通过Serverice找到对应的characteristic
                    List<BluetoothGattService> gattServices = connection.getBluetoothGatt().getServices();
                    for (BluetoothGattService service : gattServices) {
                        if (service == null || service.getUuid() == null || TextUtils.isEmpty(service.getUuid().toString())) {
                            continue;
                        }
                        // Compares the lowercase string form of the UUID, which is the form
                        // UUID.toString produces.
                        if (service.getUuid().toString().equals("0000ffe0-0000-1000-8000-00805f9b34fb")) {
                            bluetoothGattService = service;
                            break;
                        }
                    }
                    if (bluetoothGattService != null) {
                        List<BluetoothGattCharacteristic> characteristics = bluetoothGattService.getCharacteristics();
                        BluetoothGattCharacteristic found = null;
                        for (BluetoothGattCharacteristic c : characteristics) {
                            if (c.getUuid().toString().equals("0000ffe1-0000-1000-8000-00805f9b34fb")) {
                                found = c;
                                break;
                            }
                        }
                        if (found != null) {
                            mCharacteristic = found;
                            // Notifications must be on before the device's replies can reach
                            // onCharacteristicChanged.
                            connection.enableNotification("", bluetoothGattService.getUuid(), mCharacteristic.getUuid());
                            if (scanBleCallBack != null) {
                                // Status 0 with true is reported only when the ffe1 characteristic
                                // was found.
                                scanBleCallBack.onConnectStatus(true, 0);
                            }
                            // Sends the ASCII characters 05 followed by a newline; write success
                            // and failure are both ignored.
                            connection.writeCharacteristic("", bluetoothGattService.getUuid(), mCharacteristic.getUuid(), ("05" + "\n").getBytes(), new CharacteristicWriteCallback() {

                                @Override
                                public void onCharacteristicWrite(@NotNull Device device, @NotNull String requestId, @NotNull UUID serviceUuid, @NotNull UUID characteristicUuid, @NotNull byte[] writedData) {
                                }

                                @Override
                                public void onRequestFailed(@NotNull Device device, @NotNull String requestId, @NotNull Request.RequestType requestType, int resultCode, @NotNull byte[] writedData) {
                                }

                            });
                        }
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Requests a 256-byte MTU so longer notifications arrive in fewer chunks;
                        // the result is not checked.
                        connection.changeMtu("", 256, new MtuChangedCallback() {
                            @Override
                            public void onMtuChanged(@NotNull Device device, @NotNull String requestId, int mtu) {
                            }

                            @Override
                            public void onRequestFailed(@NotNull Device device, @NotNull String requestId, @NotNull Request.RequestType requestType, int resultCode, @NotNull byte[] writedData) {
                            }
                        });
                    }
                    break;
            }
        }

        @Override
        public void onCharacteristicChanged(@NotNull Device device, @NotNull UUID service, @NotNull UUID characteristic, @NotNull byte[] changedData) {
            super.onCharacteristicChanged(device, service, characteristic, changedData);
            Logger.e(TAG, "onCharacteristicChanged-> " + new String(changedData));
            if (isStudy) {
                if (changedData.length > 0) {
                    // A trailing newline ends a message: chunks "ABC" then "DEF\n" give buffer
                    // "ABC", then studyKey "ABCDEF" with the newline dropped.
                    if (changedData[changedData.length - 1] == (byte) '\n') {
                        byte[] dstData = new byte[changedData.length - 1];
                        System.arraycopy(changedData, 0, dstData, 0, dstData.length);
                        stringBuffer.append(new String(dstData));
                        studyKey = stringBuffer.toString();
                        // Only IR_LEARN_START keeps learning open and reports code 1000; any other
                        // complete message closes the gate.
                        if (studyKey.equals("IR_LEARN_START")) {
                            isStudy = true;
                            if (studyCallBack != null) {
                                studyCallBack.onStudy(1000, studyKey);
                            }
                        } else {
                            isStudy = false;
                        }

                        // IR_LEARN_STOP reports 1001; IR_LEARN_ERROR reports 1003; start and error
                        // both clear studyKey, and anything else is treated as learned data.
                        if (studyKey.equals(IR_LEARN_STOP)) {
                            if (studyCallBack != null) {
                                studyCallBack.onStudy(1001, null);
                            }
                        } else if (studyKey.equals(IR_LEARN_ERROR) || studyKey.equals(IR_LEARN_START)) {
                            if (studyKey.equals(IR_LEARN_ERROR)) {
                                if (studyCallBack != null) {
                                    studyCallBack.onStudy(1003, studyKey);
                                }
                            }
                            studyKey = "";
                        } else {
                            // Learned data is Base64-decoded, passed to AES.BLEDecrypt, stored in
                            // CtrlContants with zip set to 2 and delivered as 1002; without a
                            // callback it is dropped.
                            if (studyCallBack != null) {
                                Logger.e("studyKey: " + studyKey);
                                CtrlContants.dataByte = AES.BLEDecrypt(android.util.Base64.decode(studyKey, android.util.Base64.DEFAULT));
                                CtrlContants.zip = 2;
                                studyCallBack.onStudy(1002, CtrlContants.dataByte);
                                // The callback is cleared after one delivery, so a new learning
                                // round needs setStudyCallBack again.
                                studyCallBack = null;
                            }
                        }
                        Logger.e(TAG, "study callback-> " + studyKey);
                        // Each complete message starts a fresh buffer, so leftovers never merge
                        // into the next message.
                        stringBuffer = new StringBuffer("");
                    } else {
                        // An incomplete chunk is buffered until a chunk ending in a newline
                        // arrives.
                        stringBuffer.append(new String(changedData));
                    }
                }
            }
        }

        @Override
        public void onNotificationChanged(@NotNull Device device, @NotNull String requestId, @NotNull UUID service, @NotNull UUID characteristic, @NotNull UUID descriptor, boolean enabled) {
            super.onNotificationChanged(device, requestId, service, characteristic, descriptor, enabled);
            Log.e("YK_BLE", "onNotificationChanged:" + enabled);
        }

        @Override
        public void onConnectFailed(@NotNull Device device, int errorCode) {
            // Same status 3 as the YkBle listener uses for failure and timeout.
            if (scanBleCallBack != null) {
                scanBleCallBack.onConnectStatus(false, 3);
            }
        }

        @Override
        public void onConnectTimeout(@NotNull Device device, int timeout) {
            if (scanBleCallBack != null) {
                scanBleCallBack.onConnectStatus(false, 3);
            }
        }
    };
}
