package com.dorlavex.yaokansdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.model.SmartConfigResult;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.dorlavex.yk.YKTools;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.iclass.BleStudyCallBack;
import com.zalsatec.ykds.ctrl.model.ReceiveData;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class WANManagerTest {

    @After
    public void dropManager() throws Exception {
        // the app connects a WAN manager that exists whenever it comes to the front
        Field manager = WANManager.class.getDeclaredField("wanManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    /** J17: the cloud's status reply for the hub being set up ends the set-up and lists it online. */
    @Test
    public void statusReplyEndsSetUpAndListsTheHubOnline() throws Exception {
        WANManager wan = WANManager.instanceWANManager(RuntimeEnvironment.getApplication());
        String did = "d0123456789abcde";
        YkDevice hub = new YkDevice(did, "YKK-1011", "", "A0B1C2D3E4F5");
        wan.putDevice(did, hub);
        Calvirio sdk = Calvirio.instance();
        sdk.isApConfig = false;
        sdk.setConfigMac("A0B1C2D3E4F5", did);

        final List<MsgType> types = new ArrayList<>();
        final List<Object> data = new ArrayList<>();
        CalvirioSDKListener screen = new CalvirioSDKListener() {
            @Override
            public void onReceiveMsg(MsgType msgType, YkMessage msg) {
                types.add(msgType);
                data.add(msg == null ? null : msg.getData());
            }
        };
        sdk.addSdkListener(screen);
        try {
            wan.iMqttMessageListener.messageArrived("phone/cmd", new MqttMessage(("{\"cmd\":\"query_status\",\"result\":["
                    + "{\"did\":\"" + did + "\",\"online\":true},{\"did\":\"dffffffffffffff0\",\"online\":true}]}").getBytes()));
            assertEquals("[CancelSmartConfig, SmartConfigResult, DeviceOnline]", types.toString());
            SmartConfigResult result = (SmartConfigResult) data.get(1);
            assertTrue(result.isResult());
            assertEquals("A0B1C2D3E4F5", result.getMac());
            assertEquals("YKK-1011", result.getName());
            assertTrue(((YkDevice) data.get(2)).isOnline());
            assertEquals("", sdk.getConfigMac());

            wan.iMqttMessageListener.messageArrived("phone/cmd", new MqttMessage(("{\"cmd\":\"query_status\",\"result\":["
                    + "{\"did\":\"" + did + "\",\"online\":false}]}").getBytes()));
            assertEquals(MsgType.DeviceOffline, types.get(3));
            assertFalse(wan.getWanDevices(did).isOnline());
        } finally {
            sdk.removeSdkListener(screen);
        }
    }

    /** A code the hub learned, whose algorithm prefix is the hex digits "0A", reaches the waiting study with algorithm 10. */
    @Test
    public void learnedCodeWithHexPrefixReachesTheStudy() throws Exception {
        WANManager wan = WANManager.instanceWANManager(RuntimeEnvironment.getApplication());
        String did = "d0123456789abcde";
        wan.putDevice(did, new YkDevice(did, "YKK-1011", "", "A0B1C2D3E4F5"));
        final List<ReceiveData> learned = new ArrayList<>();
        wan.setStudyCallBack(new BleStudyCallBack() {
            @Override
            public void onStudy(int index, Object obj) {
                learned.add((ReceiveData) obj);
            }
        });
        String code = new YKTools().encode(5, "1,38000,9000,4500,560,560");
        wan.iMqttMessageListener.messageArrived("up/" + did,
                new MqttMessage(("{\"type\":\"IR\",\"data\":\"0A" + code + "\"}").getBytes()));
        assertEquals(1, learned.size());
        assertEquals(10, learned.get(0).getZip());
        assertEquals(10, CtrlContants.zip);
    }
}
