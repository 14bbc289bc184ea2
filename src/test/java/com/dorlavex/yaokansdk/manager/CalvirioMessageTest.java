package com.dorlavex.yaokansdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.TestDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class CalvirioMessageTest {

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
    }

    @After
    public void tearDown() throws Exception {
        Calvirio.instance().setConfigMac("", "");
        Field manager = LANManager.class.getDeclaredField("lanManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    private static CalvirioSDKListener recorder(final String name, final List<String> log) {
        return new CalvirioSDKListener() {
            @Override
            public void onReceiveMsg(MsgType msgType, YkMessage msg) {
                log.add(name + ":" + msgType + ":" + msg.getCode());
            }
        };
    }

    @Test
    public void messagesReachEachListenerOnceAndFailuresAreLogged() {
        Calvirio sdk = Calvirio.instance();
        List<String> log = new ArrayList<>();
        CalvirioSDKListener screen = recorder("screen", log);
        sdk.addSdkListener(screen);
        sdk.addSdkListener(screen);
        try {
            sdk.onBBC(MsgType.DeviceOffline, new YkMessage(0, "gone"), recorder("caller", log));
            // Wi-Fi status messages drive provisioning and are not passed to listeners
            sdk.onBBC(MsgType.WiFiStatus, new YkMessage(0, ""), null);
            sdk.onBBC(MsgType.Init, new YkMessage(-4, "no host"), null);
        } finally {
            sdk.removeSdkListener(screen);
        }
        sdk.onBBC(MsgType.DeviceOnline, new YkMessage(0, ""), null);

        assertEquals("[screen:DeviceOffline:0, caller:DeviceOffline:0, screen:Init:-4]", log.toString());
        assertTrue(sdk.getLastErrorLog().contains("no host"));
    }
}
