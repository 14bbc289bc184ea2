/*
 * Stand-in for a YK hub (model YKK-1011, with a switch of its own) on this machine, written from what the
 * app's LanService, UdpServerHandler, NettyTcpClient / NettyClientHandler, TcpClient, LANManager,
 * WANManager, BaseManager and DriverYK send and read:
 * - on the LAN (127.0.0.1): it answers LanService's query (UDP port 2525) with its address, encoded, to
 *   the app's UDP port 5600 (UdpServerHandler); in smart-config mode it takes the Wi-Fi that EspTouch
 *   hands it (UDP port 7001), answers with its mac and announces itself; on TCP port 8266 it takes the
 *   soft-AP set-up line ("42", answered with its mac) and the smart-config registration ("50",
 *   answered with its did);
 * - on MQTT (Broker): it reports itself online on "online/<did>" (retained; again after a set-up); it
 *   takes what the app publishes on "down/<did>" and "command/<did>" and answers on "up/<did>";
 * - a stand-in-only way in (HubCloud's /hub/ir): an IR signal pressed at the hub, which it learns.
 * It keeps a hub's own state: its did, its switch's on/off and the code it learned.
 */
package hub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalsatec.ykds.ctrl.utils.AES;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Hub {

    static final String MAC = "A0B1C2D3E4F5";
    static final String TYPE = "YKK-1011";
    /** The app's UDP port for hub reports (Calvirio.SERVER_PORT, read by UdpServerHandler). */
    static final int APP_PORT = 5600;

    /** The hub's did: its factory one until a soft-AP set-up gives it another. */
    static volatile String did = "ykd0a0b1c2d3e4f5";
    static volatile boolean on;
    static volatile boolean learning;
    static volatile String learned = "";

    private static boolean started;

    /** Starts the hub and its MQTT cloud once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        Broker.start();
        online();
        final DatagramSocket query = new DatagramSocket(new InetSocketAddress("127.0.0.1", 2525));
        final DatagramSocket touch = new DatagramSocket(new InetSocketAddress("127.0.0.1", 7001));
        final ServerSocket setUp = new ServerSocket();
        setUp.bind(new InetSocketAddress("127.0.0.1", 8266));
        thread(() -> {
            while (true) {
                DatagramPacket packet = receive(query);
                if ("ykkapp".equals(text(packet))) {
                    announce(packet.getAddress());
                }
            }
        });
        thread(() -> {
            while (true) {
                // EspTouch: the network's name and password; the hub joins it and says who it is
                DatagramPacket packet = receive(touch);
                byte[] answer = MAC.getBytes(StandardCharsets.UTF_8);
                touch.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                announce(packet.getAddress());
            }
        });
        thread(() -> {
            while (true) {
                Socket link = setUp.accept();
                thread(() -> setUp(link));
            }
        });
        started = true;
    }

    /** The hub's address on the LAN, as UdpServerHandler reads it. */
    private static void announce(InetAddress phone) throws Exception {
        JsonObject me = new JsonObject();
        me.addProperty("mac", MAC);
        me.addProperty("ip", "127.0.0.1");
        me.addProperty("port", "8266");
        me.addProperty("type", TYPE);
        byte[] bytes = HubCodec.hex(me.toString()).getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket out = new DatagramSocket()) {
            out.send(new DatagramPacket(bytes, bytes.length, phone, APP_PORT));
        }
    }

    /** A set-up link: "42" + the soft-AP registration (line ended), or "50" + the LAN registration. */
    private static void setUp(Socket link) throws Exception {
        try (Socket s = link) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                for (String line : new String(buffer, 0, n, StandardCharsets.UTF_8).trim().split("\\s+")) {
                    answer(line, out);
                }
            }
        }
    }

    private static void answer(String line, OutputStream out) throws Exception {
        JsonObject register = new Gson().fromJson(HubCodec.text(line.substring(2)), JsonObject.class);
        JsonObject answer = new JsonObject();
        if (line.startsWith("42")) {
            // the phone came onto the hub's own access point, off its home network and its cloud
            Broker.dropPhones();
            // the hub's cloud no longer knows it under the did it had
            Broker.publish("online/" + did, "", true);
            did = register.get("did").getAsString();
            answer.addProperty("mac", MAC);
            answer.addProperty("pk", TYPE);
            answer.addProperty("d_type", TYPE);
        } else {
            answer.addProperty("type", "register");
            answer.addProperty("mac", MAC);
            answer.addProperty("did", did);
        }
        out.write((answer + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        online();
    }

    /** On its network and in its cloud, which tells a phone that subscribes to it that it is online. */
    private static void online() {
        Broker.publish("online/" + did, "{\"did\":\"" + did + "\",\"status\":1}", true);
    }

    /**
     * An IR signal reaches the hub (a key of an original remote pressed at it): while it learns, the
     * hub keeps it and reports it as learned ("02" + the code, encoded). Says whether it learned it.
     */
    public static boolean signal(String code) {
        if (!learning) {
            return false;
        }
        learning = false;
        learned = code;
        JsonObject answer = new JsonObject();
        answer.addProperty("type", "IR");
        answer.addProperty("data", "02" + HubCodec.hex(learned));
        Broker.publish("up/" + did, answer.toString(), false);
        return true;
    }

    /** The hub's mac and did, as JSON. */
    public static String identity() {
        JsonObject me = new JsonObject();
        me.addProperty("mac", MAC);
        me.addProperty("did", did);
        return me.toString();
    }

    /** What the app publishes through the broker. */
    static void take(String topic, String text) {
        if (topic.equals("down/" + did)) {
            down(text);
        } else if (topic.equals("command/" + did)) {
            command(new Gson().fromJson(text, JsonObject.class));
        }
    }

    /** A command of the cloud's form (the app's Order): the hub sends the key, switches, and says so. */
    private static void command(JsonObject order) {
        String key = order.get("key").getAsString();
        if ("on".equals(key) || "off".equals(key)) {
            on = "on".equals(key);
            JsonObject power = new JsonObject();
            power.addProperty("key", "power");
            power.addProperty("status", on ? "1" : "0");
            JsonObject report = new JsonObject();
            report.addProperty("type", "report_status");
            report.addProperty("rc_id", order.get("rc_id").getAsString());
            report.addProperty("did", did);
            JsonArray status = new JsonArray();
            status.add(power);
            report.add("status", status);
            Broker.publish("up/" + did, report.toString(), false);
        }
        JsonObject ack = new JsonObject();
        ack.addProperty("success", true);
        ack.addProperty("code", 0);
        ack.addProperty("msg", "");
        ack.addProperty("message_id", order.get("message_id").getAsString());
        ack.addProperty("key", key);
        Broker.publish("down/" + did, ack.toString(), false);
    }

    private static void down(String code) {
        if ("1101".equals(code) || "1100".equals(code)) {
            learning = "1101".equals(code);
        } else if ("2003".equals(code)) {
            // reset: the hub forgets its switch state and what it learned
            on = false;
            learned = "";
        } else if (code.startsWith("07")) {
            search(AES.aesDecrypt3(Base64.getMimeDecoder().decode(code.substring(2))));
        }
    }

    /**
     * A two-way RF 433 search (DriverYK.getQueryCode): "FFFE010" + the path's length + "00" + the path of
     * 12-digit ids + "0401". The device at the end of the path answers through the hub, with the path and
     * "05" (found) + "01".
     */
    private static void search(String query) {
        int at = query.indexOf("FFFE010");
        if (at < 0 || !query.endsWith("0401")) {
            return;
        }
        String found = query.substring(at, query.length() - 4) + "0501";
        JsonObject answer = new JsonObject();
        answer.addProperty("type", "TDQ");
        answer.addProperty("data", AES.aesEncrypt3(found).replaceAll("\\s", ""));
        Broker.publish("up/" + did, answer.toString(), false);
    }

    private interface Loop {
        void run() throws Exception;
    }

    private static void thread(Loop loop) {
        Thread t = new Thread(() -> {
            try {
                loop.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "hub");
        t.setDaemon(true);
        t.start();
    }

    private static DatagramPacket receive(DatagramSocket socket) throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
        socket.receive(packet);
        return packet;
    }

    private static String text(DatagramPacket packet) {
        return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
    }
}
