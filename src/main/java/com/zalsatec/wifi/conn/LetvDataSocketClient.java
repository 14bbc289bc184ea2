/*
 * Sends key presses as small JSON text datagrams over UDP to port 9900 on the device IP. connect
 * only opens a local DatagramSocket and marks the link up; there is no handshake and no reply is
 * read. sendKey maps the key to a command word, puts it into template, and sends one packet from a
 * new thread. connStatus is set from whether that send threw, and close closes the socket and
 * marks the link down.
 */
package com.zalsatec.wifi.conn;

import com.zalsatec.wifi.model.EventKey;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.wifi.utils.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class LetvDataSocketClient extends Control {

    private String TAG = LetvDataSocketClient.class.getSimpleName();

    /**
     * Each send thread reads this when it builds its packet, so a change takes effect on the next
     * sendKey.
     */
    public int port = 9900;

    private DatagramSocket clientSocket;

    public LetvDataSocketClient(WifiDevice wifiDevice) {
        super(wifiDevice);
        // The word code is the placeholder; HOME, for example, gives {"CONTROL_ACTION":"home"\n}.
        template = "{\"CONTROL_ACTION\":\"code\"\n}";

        connect();
    }

    @Override
    public void connect() {
        try {
            clientSocket = new DatagramSocket();
            // Up here only means the local socket exists; nothing has reached the device. If
            // creation fails, connStatus is left unchanged.
            onConnectChange(true);
        } catch (SocketException e) {
            Logger.e(TAG, "error:" + e.getMessage());
        }
    }

    @Override
    public void close() {
        if (clientSocket != null && !clientSocket.isClosed()) {
            clientSocket.close();
        }
        onConnectChange(false);
    }

    @Override
    public void sendKey(EventKey eventKey) {
        // Computed before the thread starts and final, so the anonymous Runnable can capture it.
        final String code = getKeyValue(eventKey);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null or unlisted key substitutes "", giving {"CONTROL_ACTION":""\n}, which is
                // still sent.
                byte[] data = template.replace("code", code).getBytes();

                try {
                    // The host is resolved again on every send, on the worker thread.
                    InetAddress sendAddress = InetAddress.getByName(device.getIp());
                    DatagramPacket sendPacket = new DatagramPacket(data, data.length, sendAddress, port);
                    clientSocket.send(sendPacket);
                    onConnectChange(true);
                    return;
                } catch (UnknownHostException e) {
                    Logger.e(TAG, "error:" + e.getMessage());
                } catch (IOException e) {
                    Logger.e(TAG, "error:" + e.getMessage());
                }
                // Reached only after a caught exception, since a successful send returns early.
                onConnectChange(false);
            }
        }).start();
    }

    @Override
    public void onConnectChange(boolean value) {
        connStatus = value;
    }

    /**
     * Any constant not listed returns "", the same as null.
     */
    private String getKeyValue(EventKey eventKey) {
        if (eventKey == null) {
            return "";
        }

        String result = "";
        switch (eventKey) {
            case POWER:
                result = "close";
                break;
            case HOME:
                result = "home";
                break;
            case MENU:
                result = "menu";
                break;
            case BACK:
                result = "return";
                break;
            case MUTE:
                result = "mute";
                break;
            case VOLUME_UP:
                result = "volume_up";
                break;
            case VOLUME_DOWN:
                result = "volume_down";
                break;
            case CHANNEL_UP:
                result = "channel_up";
                break;
            case CHANNEL_DOWN:
                result = "channel_down";
                break;
            case PAD_LEFT: // left
                result = "left";
                break;
            case PAD_RIGHT: //right
                result = "right";
                break;
            case PAD_UP: // up
                result = "up";
                break;
            case PAD_DOWN: // down
                result = "down";
                break;
            case PAD_CENTER: // enter
                result = "ok";
                break;
        }
        return result;
    }
}
