/*
 * Drives a remote-control link to the device over one TCP socket on port 13510. connect opens the
 * socket on a background thread and writes a fixed handshake. It keeps the first 8 bytes of the
 * reply in head, then sends head plus a 12-byte command, and marks the link up once a second reply
 * arrives. sendKey builds every key packet as head followed by the 16 bytes parsed from template,
 * with the mapped key code at index 11, and writes it on the caller's thread. connStatus reflects
 * the last handshake, write or close.
 */
package com.zalsatec.wifi.conn;

import android.view.KeyEvent;

import com.zalsatec.wifi.model.EventKey;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.wifi.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;

public class AliSocketClient extends Control {

    private final static String TAG = AliSocketClient.class.getSimpleName();

    /**
     * connect is started inside the constructor on its own thread, so a value assigned after
     * construction is not guaranteed to reach that first connection.
     */
    public int port = 13510;

    /**
     * Stays all zeros until the handshake reply is read. It is written by the connect thread and
     * prefixed to every command that sendKey writes.
     */
    private byte[] head = new byte[8];

    private int lastUpdate = 0;

    /**
     * Null until the connect thread creates the socket.
     */
    private Socket clientSocket;

    public AliSocketClient(WifiDevice wifiDevice) {
        super(wifiDevice);
        // Sixteen comma-separated hex bytes, parsed again on every sendKey; index 11 is
        // overwritten with the key code.
        template = "0x00,0x00,0x29,0x04,0x00,0x00,0x00,0x18,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00";

        // The handshake runs on another thread, so the constructor returns before connStatus is
        // set by it.
        connect();
    }

    @Override
    public void onConnectChange(boolean value) {
        connStatus = value;
    }

    @Override
    public void connect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    clientSocket = new Socket(device.getIp(), port);
                    Logger.i(TAG, "Client is created! site:" + device.getIp() + " port:" + port);

                    //发送握手消息
                    byte[] msg = new byte[67];
                    // Indices not assigned here stay 0, because new Java arrays are zero-filled.
                    msg[1] = 1;
                    msg[2] = -3;
                    msg[3] = 7;
                    msg[4] = -1;
                    msg[5] = -2;
                    msg[6] = 2;
                    msg[7] = -20;

                    msg[10] = 39;
                    msg[11] = 16; //var1 attr 10000

                    // The value 67 equals msg.length.
                    msg[15] = 67; //var2 len

                    // Indices 20 through 66 are exactly 47 positions.
                    msg[19] = 47; //model len = 47
                    msg[20] = 123;
                    msg[21] = 34;
                    msg[22] = 99;//c
                    msg[23] = 108;//l
                    msg[24] = 105;//i
                    msg[25] = 101;//e
                    msg[26] = 110;//n
                    msg[27] = 116;//t
                    msg[28] = 95;//_
                    msg[29] = 116;//t
                    msg[30] = 121;//y
                    msg[31] = 112;//p
                    msg[32] = 101;//e
                    msg[33] = 34;//"
                    msg[34] = 58;//:
                    msg[35] = 34;//"
                    msg[36] = 97;//a
                    msg[37] = 110;//n
                    msg[38] = 100;//d
                    msg[39] = 114;//r
                    msg[40] = 111;//o
                    msg[41] = 105;//i
                    msg[42] = 100;//d
                    msg[43] = 34;//"
                    msg[44] = 44;//,
                    msg[45] = 34;//"
                    msg[46] = 110;//n
                    msg[47] = 97;//a
                    msg[48] = 109;//m
                    msg[49] = 101;//e
                    msg[50] = 34;//"
                    msg[51] = 58;//:
                    msg[52] = 34;//"
                    msg[53] = 97;//a
                    msg[54] = 108;//l
                    msg[55] = 105;//i
                    msg[56] = 45;//-
                    msg[57] = 116;//t
                    msg[58] = 118;//v
                    msg[59] = 104;//h
                    msg[60] = 101;//e
                    msg[61] = 108;//l
                    msg[62] = 112;//p
                    msg[63] = 101;//e
                    msg[64] = 114;//r
                    msg[65] = 34;//"
                    msg[66] = 125;//}

                    OutputStream output = clientSocket.getOutputStream();
                    output.write(msg);

                    InputStream input = clientSocket.getInputStream();
                    byte[] buffer = new byte[1024];
                    // A single read takes whatever arrives first, up to 1024 bytes, and its count
                    // is ignored. If fewer than 8 bytes arrive, or the stream ends with -1, the
                    // missing head bytes copy the buffer's zeros.
                    input.read(buffer, 0, 1024);
                    for (int i = 0; i < 8; i++) {
                        head[i] = buffer[i];
                    }

                    // Zero except at indices 2, 3, 7 and 11, and sent after head as one 20-byte
                    // write.
                    byte[] command = new byte[12];
                    command[2] = 39;
                    command[3] = -40;
                    command[7] = 20;
                    command[11] = 1;

                    byte[] data = new byte[head.length + command.length];
                    for (int i = 0; i < head.length; i++) {
                        data[i] = head[i];
                    }

                    for (int i = 0; i < command.length; i++) {
                        data[i + head.length] = command[i];
                    }

                    output.write(data);

                    buffer = new byte[1024];
                    // Blocks until the device answers, with no timeout set. Any reply, whatever
                    // its content, leads to the link being marked up.
                    input.read(buffer, 0, 1024);

                    Logger.i(TAG, "阿里云遥控连接成功" + new String(buffer));
                    onConnectChange(true);
                    return;
                } catch (UnknownHostException e) {
                    Logger.e(TAG, "UnknownHostException:" + e.getMessage());
                } catch (IOException e) {
                    Logger.e(TAG, "UnknownHostException:" + e.getMessage());
                }
                // Reached only after an exception, since the success path returns early.
                onConnectChange(false);
            }
        }).start();
    }

    @Override
    public void close() {
        // clientSocket is still null if the connect thread has not created it yet.
        if (clientSocket != null && !clientSocket.isClosed()) {
            try {
                clientSocket.close();
            } catch (IOException e) {
                Logger.e(TAG, "error:" + e.getMessage());
            }
        }
        // The link is marked down even when close threw.
        onConnectChange(false);
    }

    @Override
    public void sendKey(EventKey eventKey) {
        // A null key maps to 0.
        int code = getKeyValue(eventKey);
        lastUpdate = (int) (new Date().getTime() / 1000);

        try {
            // Each entry loses its "0x" and is parsed as base 16, so "0x29" becomes 41.
            // Byte.parseByte throws for values above 0x7F, which the catch below turns into a
            // failed send, so template entries must stay at or below 0x7F.
            String[] temps = template.split(",");
            byte[] buffer = new byte[temps.length];
            for (int i = 0; i < temps.length; i++) {
                buffer[i] = Byte.parseByte(temps[i].replace("0x", ""), 16);
            }

            // The byte cast keeps only the low 8 bits, so CHANNEL_UP's 166 is sent as -90 (0xA6).
            buffer[11] = (byte) code; //var1 KEYCODE

            // The packet is 8 head bytes plus 16 template bytes, 24 in all.
            byte[] data = new byte[head.length + buffer.length];
            for (int i = 0; i < head.length; i++) {
                data[i] = head[i];
            }

            for (int i = 0; i < buffer.length; i++) {
                data[i + head.length] = buffer[i];
            }
            // Before the connect thread has created the socket, clientSocket is null. The
            // resulting NullPointerException is caught below and marks the link down.
            OutputStream output = clientSocket.getOutputStream();
            output.write(data);
            onConnectChange(true);
        } catch (Exception e) {
            Logger.e(TAG, "error:" + e.getMessage());
            onConnectChange(false);
        }
    }

    /**
     * Returns Android KeyEvent key codes, except CHANNEL_UP and CHANNEL_DOWN, which use 166 and
     * 167. Any constant not listed returns 0, the same as null.
     */
    private int getKeyValue(EventKey eventKey) {
        if (eventKey == null) {
            return 0;
        }

        int result = 0;
        switch (eventKey) {
            case POWER:
                result = KeyEvent.KEYCODE_POWER;//26
                break;
            case HOME:
                result = KeyEvent.KEYCODE_HOME;//3
                break;
            case MENU:
                result = KeyEvent.KEYCODE_MENU;//82
                break;
            case BACK:
                result = KeyEvent.KEYCODE_BACK;//4
                break;
            case MUTE:
                result = KeyEvent.KEYCODE_MUTE;//91
                break;
            case VOLUME_UP:
                result = KeyEvent.KEYCODE_VOLUME_UP;//24
                break;
            case VOLUME_DOWN:
                result = KeyEvent.KEYCODE_VOLUME_DOWN;//25
                break;
            case CHANNEL_UP:
                result = 166;
                break;
            case CHANNEL_DOWN:
                result = 167;
                break;
            case PAD_LEFT: // left
                result = KeyEvent.KEYCODE_DPAD_LEFT;//21
                break;
            case PAD_RIGHT: //right
                result = KeyEvent.KEYCODE_DPAD_RIGHT;//22
                break;
            case PAD_UP: // up
                result = KeyEvent.KEYCODE_DPAD_UP;//19
                break;
            case PAD_DOWN: // down
                result = KeyEvent.KEYCODE_DPAD_DOWN;//20
                break;
            case PAD_CENTER: // enter
                result = KeyEvent.KEYCODE_DPAD_CENTER;//23
                break;
        }

        return result;
    }
}
