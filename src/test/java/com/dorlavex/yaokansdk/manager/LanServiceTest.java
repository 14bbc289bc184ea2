package com.dorlavex.yaokansdk.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class LanServiceTest {

    /** Starting the service (as the splash does) runs a discovery round: the query goes to the hubs' port. */
    @Test
    public void startSendsTheHubQuery() throws Exception {
        // the broadcast address is a setting, pointed at this machine for the tests (pom.xml)
        assertEquals("127.0.0.1", LanService.SEND_ADDRESS);
        try (DatagramSocket hub = new DatagramSocket(new InetSocketAddress("127.0.0.1", LanService.PORT))) {
            hub.setSoTimeout(5000);
            Robolectric.buildService(LanService.class).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            DatagramPacket packet = new DatagramPacket(new byte[64], 64);
            hub.receive(packet);
            assertEquals(LanService.QUERY_CODE, new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
        }
    }
}
