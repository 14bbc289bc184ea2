package com.zalsatec.ykds.ctrl.driver.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalsatec.ykds.sys.utils.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The link to a classic-Bluetooth IR remote: a serial-port (SPP) connection to one device, used to
 * write commands to it. State changes go to the handler set with setmHandler: MESSAGE_CONNECTED
 * with the device's name under "device_name", or MESSAGE_FAILED with a text under "toast".
 */
public class BluetoothControlService {

    private static final String TAG = BluetoothControlService.class.getSimpleName();
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    public static final int MESSAGE_CONNECTED = 4;
    public static final int MESSAGE_FAILED = 5;

    /** Address of the device last connected, "" when none. */
    public static String deviceName = "";

    private static BluetoothControlService instance;

    private Handler mHandler;
    private int state = STATE_NONE;
    private BluetoothSocket socket;
    private Thread connectThread;

    public static synchronized BluetoothControlService getInstance() {
        if (instance == null) {
            instance = new BluetoothControlService();
        }
        return instance;
    }

    public void setmHandler(Handler handler) {
        this.mHandler = handler;
    }

    public synchronized int getState() {
        return state;
    }

    /**
     * Drops any current link and connects to the device in the background.
     */
    public synchronized void connect(final BluetoothDevice device) {
        stop();
        state = STATE_CONNECTING;
        connectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket s = null;
                try {
                    s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    s.connect();
                    synchronized (BluetoothControlService.this) {
                        if (connectThread != Thread.currentThread()) {
                            closeQuietly(s);
                            return;
                        }
                        connected(s, device);
                    }
                } catch (IOException | SecurityException e) {
                    Logger.e(TAG, "connect failed: " + e.getMessage());
                    closeQuietly(s);
                    synchronized (BluetoothControlService.this) {
                        if (connectThread == Thread.currentThread()) {
                            failed(e.getMessage());
                        }
                    }
                }
            }
        });
        connectThread.start();
    }

    private synchronized void connected(BluetoothSocket s, BluetoothDevice device) {
        socket = s;
        state = STATE_CONNECTED;
        deviceName = device.getAddress();
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MESSAGE_CONNECTED);
            Bundle bundle = new Bundle();
            bundle.putString("device_name", device.getName());
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    private synchronized void failed(String reason) {
        state = STATE_NONE;
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MESSAGE_FAILED);
            Bundle bundle = new Bundle();
            bundle.putString("toast", reason == null ? "" : reason);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Sends bytes over the link; does nothing while not connected.
     */
    public synchronized void write(byte[] out) {
        if (state != STATE_CONNECTED || socket == null) {
            return;
        }
        try {
            OutputStream os = socket.getOutputStream();
            os.write(out);
            os.flush();
        } catch (IOException e) {
            Logger.e(TAG, "write failed: " + e.getMessage());
            stop();
            failed(e.getMessage());
        }
    }

    /**
     * Closes the link (or the connection attempt).
     */
    public synchronized void stop() {
        if (connectThread != null) {
            connectThread.interrupt();
            connectThread = null;
        }
        closeQuietly(socket);
        socket = null;
        state = STATE_NONE;
        deviceName = "";
    }

    private static void closeQuietly(BluetoothSocket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                Logger.e(TAG, "close failed: " + e.getMessage());
            }
        }
    }
}
