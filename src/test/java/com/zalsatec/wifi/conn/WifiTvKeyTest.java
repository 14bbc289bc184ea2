package com.zalsatec.wifi.conn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalsatec.wifi.model.ConnProtocol;
import com.zalsatec.wifi.model.DeviceBrand;
import com.zalsatec.wifi.model.EventKey;
import com.zalsatec.wifi.model.KeyEvent;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.wifi.search.WifiUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiTvKeyTest {

    private static WifiDevice loopbackDevice(String alias) {
        WifiDevice device = new WifiDevice();
        device.setIp("127.0.0.1");
        device.setAlias(alias);
        return device;
    }

    @Test
    public void deviceDescriptionPicksProtocolAndBrand() {
        assertEquals(ConnProtocol.CONN_SOCKET, WifiUtil.getDeviceProtocol("YunOS box Alibaba"));
        assertEquals(ConnProtocol.CONN_HTTP, WifiUtil.getDeviceProtocol("Xiaomi MiBOX"));
        assertEquals(ConnProtocol.CONN_DATAGRAMSOCKET, WifiUtil.getDeviceProtocol("Letv S40 Air"));
        assertEquals(ConnProtocol.CONN_ADB, WifiUtil.getDeviceProtocol("Some TV"));
        assertEquals(ConnProtocol.CONN_ADB, WifiUtil.getDeviceProtocol((String) null));
        assertEquals(DeviceBrand.MI_BOX, WifiUtil.getDeviceID("Xiaomi MiBOX"));
        assertEquals(DeviceBrand.OTHER, WifiUtil.getDeviceID(null));
    }

    @Test
    public void socketBoxFramesCarryTheHandshakeHeaderAndKeyCode() throws Exception {
        ServerSocket box = new ServerSocket(13510, 1, InetAddress.getLoopbackAddress());
        box.setSoTimeout(5000);
        try {
            AliSocketClient client = new AliSocketClient(loopbackDevice("YunOS"));
            Socket link = box.accept();
            link.setSoTimeout(5000);
            DataInputStream in = new DataInputStream(link.getInputStream());
            OutputStream out = link.getOutputStream();
            byte[] hello = new byte[67];
            in.readFully(hello);
            byte[] head = {9, 8, 7, 6, 5, 4, 3, 2};
            out.write(head);
            out.flush();
            byte[] second = new byte[20];
            in.readFully(second);
            assertArrayEquals(head, Arrays.copyOf(second, 8));
            out.write(new byte[]{1});
            out.flush();
            long end = System.currentTimeMillis() + 5000;
            while (!client.isConnStatus() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertTrue(client.isConnStatus());

            client.sendKey(EventKey.CHANNEL_UP);
            byte[] frame = new byte[24];
            in.readFully(frame);
            assertArrayEquals(head, Arrays.copyOf(frame, 8));
            assertEquals(0x29, frame[8 + 2]);
            assertEquals((byte) 166, frame[8 + 11]);
            link.close();
        } finally {
            box.close();
        }
    }

    @Test
    public void miBoxMenuKeyAsksForMenu() throws Exception {
        ServerSocket box = new ServerSocket(6095, 1, InetAddress.getLoopbackAddress());
        box.setSoTimeout(5000);
        try {
            new MiHttpClient(loopbackDevice("MiBOX")).sendKey(EventKey.MENU);
            Socket link = box.accept();
            link.setSoTimeout(5000);
            String request = new BufferedReader(new InputStreamReader(link.getInputStream(), StandardCharsets.UTF_8)).readLine();
            assertEquals("GET /controller?action=keyevent&keycode=menu HTTP/1.1", request);
            link.close();
        } finally {
            box.close();
        }
    }

    @Test
    public void contentPushGoesOutAsOneJsonLine() throws Exception {
        ServerSocket box = new ServerSocket(12345, 1, InetAddress.getLoopbackAddress());
        box.setSoTimeout(5000);
        try {
            final BlockingQueue<Boolean> status = new ArrayBlockingQueue<>(1);
            SendMsgClient client = new SendMsgClient(RuntimeEnvironment.getApplication());
            client.setIP("127.0.0.1");
            client.setConnStatus(new IConnStatus() {
                @Override
                public void onConnectChange(boolean connected) {
                    status.offer(connected);
                }
            });
            KeyEvent key = new KeyEvent();
            key.setKeycode(KeyEvent.KEYEVENT_PUSH_MSG);
            key.setKeyvalue("{\"pkg\":\"tv.app\"}");
            client.sendMsg(key);

            Socket link = box.accept();
            link.setSoTimeout(5000);
            String line = new BufferedReader(new InputStreamReader(link.getInputStream(), StandardCharsets.UTF_8)).readLine();
            assertEquals("{\"keycode\":1,\"keyvalue\":\"{\\\"pkg\\\":\\\"tv.app\\\"}\"}", line);
            assertEquals(Boolean.TRUE, status.poll(5, TimeUnit.SECONDS));
            link.close();
        } finally {
            box.close();
        }
    }
}
