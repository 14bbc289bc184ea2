package com.zalsatec.ykds.ctrl.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dorlavex.yaokansdk.manager.LANManager;
import com.dorlavex.yaokansdk.model.LanDevice;
import com.zalsatec.ykds.ctrl.TestDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class TcpClientTest {

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    /** A hub being set up by smart config answers its registration in two TCP segments: the app reads the whole line and keeps the hub's did. */
    @Test
    public void registrationAnswerInTwoSegmentsGivesTheHubsDid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LANManager lan = LANManager.instanceLANManager(app);
        try (ServerSocket hub = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            hub.setSoTimeout(5000);
            LanDevice device = new LanDevice();
            device.setMac("A0B1C2D3E4F5");
            device.setIp("127.0.0.1");
            device.setPort("" + hub.getLocalPort());
            lan.putSc(device.getMac());
            lan.addDevices(device);
            try (Socket link = hub.accept()) {
                OutputStream out = link.getOutputStream();
                out.write("{\"type\":\"register\",\"mac\":\"A0B1C2D3E4F5\",".getBytes(StandardCharsets.UTF_8));
                out.flush();
                Thread.sleep(200);
                out.write("\"did\":\"ykd0a0b1c2d3e4f5\"}\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
                TestDb.await(() -> "ykd0a0b1c2d3e4f5".equals(lan.LanDevice("A0B1C2D3E4F5").getDid()));
                assertEquals("ykd0a0b1c2d3e4f5", lan.LanDevice("A0B1C2D3E4F5").getDid());
            }
        } finally {
            lan.reset();
        }
    }
}
