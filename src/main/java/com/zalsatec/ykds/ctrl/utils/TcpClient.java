/*
 * Keeps one TCP connection to a hub. connect() starts a SocketThread that opens the socket,
 * reports the result to the listener, then loops reading newline-terminated messages until the
 * peer closes, a read fails, or disconnect() stops it. The default listener from the main
 * constructor answers a successful connect by sending the registration code, and forwards each
 * message to LANManager.parseMsg before notifying Calvirio. The socket, streams, isStop and
 * requestCode are shared between the caller, the reader thread and the per-send writer threads,
 * and sends made before the output stream exists are dropped without error.
 */
package com.zalsatec.ykds.ctrl.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dorlavex.yaokansdk.manager.LANManager;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.AppRegister;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.sys.utils.Logger;
import com.dorlavex.yk.YKTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * A single TCP connection to a device. It sends a registration code on connect and passes each
 * received line (one message) to the listener.
 */
public class TcpClient {
    String TAG_log = "Ykk_Socket";
    /**
     * Set by disconnect and cleared after each successful connect; the read loop checks it between
     * messages.
     */
    private boolean isStop = false;

    private InputStream mInputStream;
    private OutputStream mOutputStream;
    private Socket mSocket;

    private SocketThread mSocketThread;

    private int mIndex;
    private String mMac;
    private String uid;
    private String type;
    private OnDataReceiveListener onDataReceiveListener = null;
    /**
     * Code of the latest send, passed with every message received afterwards. Replies are not
     * matched to the request that caused them, so each reply is tagged with whatever was sent
     * last.
     */
    private int requestCode = -1;

    private String host;
    private int tcp_port;

    public TcpClient() {
    }

    public String getRegisterCode() {
        if (!TextUtils.isEmpty(Calvirio.HOST)) {
            AppRegister r = new AppRegister(Calvirio.HOST, "" + Calvirio.PORT, uid);

            String json = new Gson().toJson(r);
            Logger.e("getRegisterCode:" + json);
            String data = new YKTools().encode(5, json);
            // The encoded JSON carries Calvirio.HOST, PORT and uid, prefixed with "50". Returns ""
            // when HOST is empty.
            return "50" + data;
        }
        return "";
    }

    /**
     * Stores the endpoint and device identity and installs the default listener. Replacing that
     * listener through setOnDataReceiveListener drops both the registration send and the
     * LANManager forwarding.
     */
    public TcpClient(String host, int port, int index, String mac, String uid, String type) {
        super();
        this.host = host;
        this.tcp_port = port;
        this.mIndex = index;
        this.mMac = mac;
        this.uid = uid;
        this.type = type;
        this.onDataReceiveListener = new OnDataReceiveListener() {

            @Override
            public void onConnectSuccess() {
                // Runs on the SocketThread after the streams are set, so the registration write
                // finds mOutputStream ready. When Calvirio.HOST is empty, an empty payload is
                // written.
                sendByteCmd(getRegisterCode().getBytes(), 1002);
            }

            @Override
            public void onDataReceive(byte[] buffer, int size, int requestCode) {
                // Only the first size bytes are valid: one message, the line the hub sent, in the
                // default charset.
                byte[] data = new byte[size];
                System.arraycopy(buffer, 0, data, 0, size);
                String json = new String(data);
                if (!TextUtils.isEmpty(json)) {
                    LANManager.instanceLANManager().parseMsg(mMac, LANManager.class.getName(), json);

                    // After parsing, Calvirio (when its instance exists) is sent a type 5 message
                    // for this MAC; the connect path sends type 4.
                    if (Calvirio.instance() != null) {
                        Calvirio.instance().onBBC(MsgType.ConfigTake, new YkMessage(5, mac, null), null);
                    }
                }
            }

            @Override
            public void onConnectFail() {
            }
        };
    }

    public TcpClient(String host, int port, int index, String mac, String uid) {
        this(host, port, index, mac, uid, "");
    }

    /**
     * Each call starts a new thread, which first closes any socket left from an earlier call; the
     * socket is opened off the caller's thread.
     */
    public void connect() {
        Logger.e("TCP:connect");
        mSocketThread = new SocketThread(host, tcp_port);
        mSocketThread.start();
    }

    /**
     * Socket.isConnected stays true after the socket is closed, so this returns false only when
     * mSocket is null, as disconnect leaves it.
     */
    public boolean isConnect() {
        return mSocket != null ? mSocket.isConnected() : false;
    }

    /**
     * Closing the socket makes the reader's blocked readLine throw, so the read loop exits through
     * its IOException branch and calls onConnectFail. interrupt() alone does not unblock the read,
     * but the loop condition checks it.
     */
    public void disconnect() {
        Logger.e("TCP:disconnect");
        isStop = true;
        try {
            if (mOutputStream != null) {
                mOutputStream.close();
            }
            if (mInputStream != null) {
                mInputStream.close();
            }
            if (mSocket != null) {
                mSocket.close();
                mSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (mSocketThread != null) {
            mSocketThread.interrupt();
        }
    }

    /**
     * Each send runs on its own new thread, so two quick sends have no guaranteed write order;
     * requestCode is updated at once on the caller's thread. Nothing is written while
     * mOutputStream is still null, and write errors are only printed.
     */
    public void sendByteCmd(final byte[] mBuffer, int requestCode) {
        this.requestCode = requestCode;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mOutputStream != null) {
                        mOutputStream.write(mBuffer);
                        mOutputStream.flush();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Encodes with the platform default charset.
     */
    public void sendStrCmds(String str, int requestCode) {
        sendByteCmd(str.getBytes(), requestCode);
    }

    /**
     * Encodes as GB2312; if that charset is unavailable, nothing is sent.
     */
    public void sendChsPrtCmds(String str, int requestCode) {
        try {
            sendByteCmd(str.getBytes("GB2312"), requestCode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * A listener set after the thread has already reported the connection misses onConnectSuccess.
     */
    public void setOnDataReceiveListener(OnDataReceiveListener listener) {
        this.onDataReceiveListener = listener;
    }

    /**
     * All three callbacks run on the SocketThread, not on the caller's thread.
     */
    public static interface OnDataReceiveListener {
        void onConnectSuccess();

        void onDataReceive(byte[] buffer, int size, int requestCode);

        void onConnectFail();
    }

    /**
     * Socket连接Task
     */
    private class SocketThread extends Thread {
        private String ip;
        private int port;

        public SocketThread(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }

        @Override
        public void run() {
            Log.d(TAG_log, "SocketThread start ");
            super.run();
            try {
                // A thread from an earlier connect() may have left a socket; it is closed before a
                // new one replaces it.
                if (mSocket != null) {
                    mSocket.close();
                    mSocket = null;
                }
                InetAddress serverAddr = InetAddress.getByName(ip);
                // The constructor blocks until it is connected or throws IOException, which the
                // catch below reports through onConnectFail.
                mSocket = new Socket(serverAddr, port);
                if (isConnect()) {
                    mOutputStream = mSocket.getOutputStream();
                    mInputStream = mSocket.getInputStream();
                    isStop = false;
                    onDataReceiveListener.onConnectSuccess();
                } else {
                    onDataReceiveListener.onConnectFail();
                    Log.e(TAG_log, "SocketThread connect fail");
                    return;
                }
            } catch (IOException e) {
                onDataReceiveListener.onConnectFail();
                Log.e(TAG_log, "SocketThread connect io exception = " + e.getMessage());
                e.printStackTrace();
                return;
            }
            Log.d(TAG_log, "SocketThread connect over ");
            // Calvirio is told the connection is up, with a type 4 message for this MAC, before
            // any data is read.
            if (Calvirio.instance() != null) {
                Calvirio.instance().onBBC(MsgType.ConfigTake, new YkMessage(4, mMac, null), null);
            }
            // The hub ends each message with a newline (NettyTcpClient reads the same hub by lines),
            // so a message is read whole, however TCP splits or joins it.
            BufferedReader reader = new BufferedReader(new InputStreamReader(mInputStream));
            while (isConnect() && !isStop && !isInterrupted()) {
                try {
                    byte[] buffer = null;
                    int size = -1;
                    if (mInputStream != null) {
                        // readLine strips the newline and returns null at end of stream, which
                        // leaves size at -1. line.getBytes re-encodes with the same default
                        // charset the reader decoded with.
                        String line = reader.readLine();
                        if (line != null) {
                            buffer = line.getBytes();
                            size = buffer.length;
                        }
                    } else {
                        break;
                    }
                    // 对端已关闭连接
                    if (size < 0) {
                        break;
                    }
                    // Empty lines are skipped, and a negative size means the peer closed the
                    // connection.
                    if (size > 0 && onDataReceiveListener != null) {
                        onDataReceiveListener.onDataReceive(buffer, size, requestCode);
                    }
                    Log.i(TAG_log, "SocketThread read listening");

                } catch (IOException e) {
                    // Any read failure, including the one caused by disconnect closing the socket,
                    // is reported through onConnectFail and ends the loop.
                    onDataReceiveListener.onConnectFail();
                    Log.e(TAG_log, "SocketThread read io exception = " + e.getMessage());
                    e.printStackTrace();
                    break;
                }
            }
        }
    }
}
