/*
 * Holds one process-wide YKBleManager, created from the Application and given a listener when the
 * first instance is built, and forwards scanning, writing and disconnect-all to it. The
 * two-argument factory must run before the no-argument one returns anything but null; connection
 * checks go to the separate BleManager singleton instead.
 */
package com.dorlavex.ykble.utils;

import android.app.Application;

import com.snail.easyble.core.Device;
import com.dorlavex.ykble.BleManager;
import com.dorlavex.ykble.YKBleManager;
import com.dorlavex.ykble.callback.YkBleListener;
import com.dorlavex.ykble.data.BleDevice;

public class YkBle {

    YKBleManager ykBleManager;
    Application ctx;
    private YkBleListener ykBleListener;
    /**
     * Volatile so the double-checked locking in the factory publishes a fully constructed object
     * to other threads.
     */
    private static volatile YkBle ykBle;

    private YkBle(Application application, YkBleListener ykBleListener) {
        ctx = application;
        this.ykBleListener = ykBleListener;
        ykBleManager = YKBleManager.instanceBleManager(ctx);
        ykBleManager.setYkBleListener(ykBleListener);
    }

    public static YkBle instanceYkBle() {
        return ykBle;
    }

    /**
     * Only the first call that builds the instance uses its arguments; later calls return the
     * existing object and ignore the application and listener they pass.
     */
    public static YkBle instanceYkBle(Application application, YkBleListener ykBleListener) {

        if (ykBle == null) {
            synchronized (YkBle.class) {
                if (ykBle == null) {
                    ykBle = new YkBle(application, ykBleListener);
                }
            }
        }
        return ykBle;
    }

    private void disconnect(BleDevice bleDevice) {
        if (bleDevice != null) {
            BleManager.getInstance().disconnect(bleDevice);
        }
    }

    public void disconnect() {
        ykBleManager.disconnectAllDevice();
    }

    public boolean isConnected(BleDevice bleDevice) {
        return BleManager.getInstance().isConnected(bleDevice);
    }

    public void writeCode(Device device, String hexString) {
        // The text sent is "01", then the caller's hex string, then a newline: "A0B1" goes out as
        // "01A0B1\n".
        hexString = "01" + hexString + "\n";
        ykBleManager.write(device, hexString);
    }

    /**
     * Moves the last byte to the front, then adds 0x26 and a two-byte big-endian length of the
     * remaining bytes: {0x11, 0x22, 0x33} becomes {0x33, 0x26, 0x00, 0x02, 0x11, 0x22}; a 300-byte
     * remainder gets length bytes 0x01, 0x2C.
     */
    public void writeCode(Device device, byte[] codes) {
        byte first = codes[codes.length - 1];
        byte[] newCodes = new byte[codes.length - 1];
        System.arraycopy(codes, 0, newCodes, 0, codes.length - 1);

        byte[] writeCode = new byte[newCodes.length + 4];
        writeCode[0] = first;
        writeCode[1] = 0x26;
        writeCode[2] = (byte) (newCodes.length / 256);
        writeCode[3] = (byte) (newCodes.length % 256);

        System.arraycopy(newCodes, 0, writeCode, 4, newCodes.length);

        ykBleManager.write(device, writeCode);
    }

    public void writeCodeOri(Device device, byte[] codes) {
        ykBleManager.write(device, codes);
    }

    public void write(Device device, String hexString) {
        ykBleManager.write(device, hexString);
    }

    /**
     * Scanning starts on a new thread, and only when both a listener and a manager exist;
     * otherwise the call does nothing.
     */
    public void scan() {
        if (ykBleListener != null && ykBleManager != null)
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ykBleManager.startScan();
                }
            }).start();
    }
}
