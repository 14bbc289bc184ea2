package com.zalsatec.ykds.ctrl;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.common.Contants;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.espressif.iot.esptouch.EsptouchTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.channel.EventLoopGroup;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hub side of the tests: the app's link to the hubs' cloud (the broker of stubs/hub) as the start
 * screen makes it, what Android does for it that Robolectric does not, and a look at the hub.
 */
public final class TestHub {

    private TestHub() {
    }

    /**
     * After TestDb.splashStart, does what the program's start screen does for a phone with a hub
     * (Calvirio.init, Main8Activity) and waits for the app's MQTT link to the hubs'
     * cloud and for its stored hubs to be online there.
     */
    public static void connect(Application app) throws Exception {
        Calvirio.instance().init(app, Contants.appId, Contants.appSecret);
        TestDb.await(() -> Calvirio.instance().isInit());
        runStartedServices(app);
        TestDb.await(() -> WANManager.instanceWANManager().isConnect());
        // the app subscribes to its hubs' topics and learns they are online
        for (YkDevice hub : Calvirio.instance().exportDeviceListFromDB()) {
            TestDb.await(() -> WANManager.instanceWANManager().isOnline(hub.getDid()));
        }
    }

    /**
     * What the program's Application does for the hubs when it starts (Calvirio.initialize: its LAN
     * listener, opened when the app comes to the front), done once a process; each test's app is a new
     * one (TestDb.splashStart, run first, makes Paho's MqttService ready for the app's MQTT link).
     */
    public static void start(Application app) throws Exception {
        if (Calvirio.instance().getApp() != app) {
            Field group = Calvirio.class.getDeclaredField("group");
            group.setAccessible(true);
            if (group.get(null) != null) {
                ((EventLoopGroup) group.get(null)).shutdownGracefully().syncUninterruptibly();
            }
            Field initial = Calvirio.class.getDeclaredField("isInitial");
            initial.setAccessible(true);
            initial.set(null, false);
            Calvirio.initialize(app);
        }
    }

    /** Android creates and starts a service that the app starts; Robolectric only records the request. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices(Application app) throws Exception {
        for (Intent intent; (intent = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    /**
     * The hub's button pressed: it waits in smart-config mode within the phone's reach, where EspTouch's
     * radio reaches it (here: the hub's UDP port for it, answered with its mac).
     */
    public static void smartConfigMode() {
        EsptouchTask.WAITING.add((ssid, password) -> {
            try (DatagramSocket radio = new DatagramSocket()) {
                radio.setSoTimeout(5000);
                byte[] wifi = (ssid + "\n" + password).getBytes(StandardCharsets.UTF_8);
                radio.send(new DatagramPacket(wifi, wifi.length, InetAddress.getLoopbackAddress(), 7001));
                DatagramPacket answer = new DatagramPacket(new byte[64], 64);
                radio.receive(answer);
                return new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** The hub's mac and did, from the stand-in (a path of its own on the clouds' server). */
    public static JsonObject hub() throws Exception {
        return hub("/hub");
    }

    /** A key of an original remote pressed at the hub, until the hub (told to learn) learns it. */
    public static void pressAtHub(String code) throws Exception {
        String path = "/hub/ir?code=" + URLEncoder.encode(code, "UTF-8");
        for (int i = 0; i < 50 && !hub(path).get("learned").getAsBoolean(); i++) {
            Thread.sleep(100);
        }
    }

    private static JsonObject hub(String path) throws Exception {
        URL url = new URL("https://" + System.getProperty("com.common.RequestUrl.DOMAIN") + path);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8")) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    public static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** What reaches the hub's cloud on a topic (a listener of the broker's own). */
    public static List<String> listen(String topic) throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        MqttClient client = new MqttClient(WANManager.serverUri, "test-" + UUID.randomUUID(), new MemoryPersistence());
        client.connect();
        client.subscribe(topic, (t, message) -> heard.add(new String(message.getPayload(), "UTF-8")));
        return heard;
    }
}
