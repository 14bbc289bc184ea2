package com.dorlavex.yaokansdk.sk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.SoftApConfig;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.zalsatec.ykds.ctrl.TestDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.util.CharsetUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class NettyClientHandlerTest {

    private Object appBefore;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        // Calvirio keeps the application of the first start in a static field
        Field app = Calvirio.class.getDeclaredField("app");
        app.setAccessible(true);
        appBefore = app.get(null);
        app.set(null, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        Calvirio.instance().stopSoftApConfig();
        Calvirio.instance().setConfigMac("", "");
        Field app = Calvirio.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, appBefore);
    }

    /** J17 soft-AP: the hub's registration line reaches the listener and becomes the stored hub. */
    @Test
    public void hubRegistrationLineBecomesTheListedHub() {
        SoftApConfig config = Calvirio.instance().getSoftApConfig();
        config.setDid("did-9");
        config.setSsid("Home");
        config.setPsw("secret");
        new YkDevice("old-did", "old", "YKK-1011", "AABBCCDDEEFF").save();

        final List<String> lines = new ArrayList<>();
        NettyClientListener listener = new NettyClientListener() {
            @Override
            public void onMessageResponseClient(Object msg, int statusCode, String socketAddress) {
                lines.add(statusCode + " " + socketAddress + " " + msg);
            }

            @Override
            public void onClientStatusConnectChanged(int statusCode, int code, String socketAddress) {
            }
        };
        EmbeddedChannel channel = new EmbeddedChannel(new LineBasedFrameDecoder(1024),
                new StringDecoder(CharsetUtil.UTF_8), new NettyClientHandler(listener, 1, "127.0.0.1", ""));
        String reply = "{\"mac\":\"AABBCCDDEEFF\",\"pk\":\"pk-7\",\"d_type\":\"YKK-1011\"}";
        channel.writeInbound(Unpooled.copiedBuffer(reply.substring(0, 20), CharsetUtil.UTF_8));
        assertTrue(lines.isEmpty());
        channel.writeInbound(Unpooled.copiedBuffer(reply.substring(20) + "\r\n", CharsetUtil.UTF_8));

        assertEquals(1, lines.size());
        assertEquals("1 127.0.0.1 " + reply, lines.get(0));
        List<YkDevice> hubs = DataSupport.findAll(YkDevice.class);
        assertEquals(1, hubs.size());
        assertEquals("did-9", hubs.get(0).getDid());
        assertEquals("YKK-1011", hubs.get(0).getName());
        assertEquals("AABBCCDDEEFF", Calvirio.instance().getConfigMac());
        assertEquals("did-9", Calvirio.instance().getConfigDid());
        assertEquals("pk-7", config.getPk());
        // the phone goes back to the home network
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Application.WIFI_SERVICE);
        boolean home = false;
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
            home |= "\"Home\"".equals(c.SSID) && "\"secret\"".equals(c.preSharedKey);
        }
        assertTrue(home);
    }
}
