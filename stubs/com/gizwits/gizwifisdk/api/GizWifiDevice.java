package com.gizwits.gizwifisdk.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.common.Contants;
import com.espressif.iot.esptouch.EsptouchTask;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for a Gizwits device, as the SDK shows it and as the device itself answers. A device out
 * of its box waits in smart-config mode ({@link EsptouchTask#WAITING}); handed a Wi-Fi it joins it,
 * gets its did from the cloud and is online from then on. A write of the app's switch command
 * ("cmd_key": 59 4B 1F, length, then the text control code + "01" + command number + road + state)
 * sets that switch of the device, which reports its new state back to the device's listener. A socket
 * (product Contants.SP_PK) is switch number 01 of its own kind and has one road, off as it leaves
 * its box; it answers the status query ("0700320100") with the list of its roads and their states.
 */
public class GizWifiDevice implements Parcelable, EsptouchTask.Device {
    private String did = "";
    private String macAddress = "";
    private String productKey = "";
    private String productName = "";
    private String alias = "";
    private String ipAddress = "";
    private boolean lan;
    private boolean subscribed;
    private GizWifiDeviceNetStatus netStatus = GizWifiDeviceNetStatus.GizDeviceOffline;
    private GizWifiDeviceListener listener;
    /** The state of each of its switches, by control code + command number + road. */
    private final Map<String, String> switches = new LinkedHashMap<>();
    /** A socket's kind (as its road list names it), its control code and its number. */
    private static final String SOCKET_KIND = "0001001201";
    private static final String SOCKET = "090022" + "01";

    private GizWifiDevice() {
    }

    /** A device of this MAC ("ACCF23A1B2C3") and product, as it leaves its box. */
    public GizWifiDevice(String macAddress, String productKey) {
        this.macAddress = macAddress;
        this.productKey = productKey;
        if (Contants.SP_PK.equals(productKey)) {
            switches.put(SOCKET + "01", "00");
        }
    }

    /** It joins the Wi-Fi and is on the phone's network a moment after its answer to smart config. */
    @Override
    public String join(String ssid, String password) {
        did = GizWifiSDK.newId();
        lan = true;
        ipAddress = "127.0.0.1";
        netStatus = GizWifiDeviceNetStatus.GizDeviceOnline;
        new Handler(Looper.getMainLooper()).postDelayed(() -> GizWifiSDK.sharedInstance().joined(this), 1000);
        return macAddress.toLowerCase();
    }

    public String getDid() {
        return did;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductName() {
        return productName;
    }

    public String getAlias() {
        return alias;
    }

    public String getIPAddress() {
        return ipAddress;
    }

    public boolean isLAN() {
        return lan;
    }

    public boolean isBind() {
        return GizWifiSDK.sharedInstance().isBound(did);
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public GizWifiDeviceNetStatus getNetStatus() {
        return netStatus;
    }

    public void setListener(GizWifiDeviceListener listener) {
        this.listener = listener;
    }

    public GizWifiDeviceListener getListener() {
        return listener;
    }

    public void setSubscribe(boolean subscribed) {
        setSubscribe(null, subscribed);
    }

    /** Subscribed, an online device is under the phone's control. */
    public void setSubscribe(String productSecret, boolean subscribed) {
        GizWifiDevice device = GizWifiSDK.sharedInstance().device(macAddress);
        if (device == null) {
            return;
        }
        this.subscribed = subscribed;
        netStatus = subscribed ? GizWifiDeviceNetStatus.GizDeviceControlled : GizWifiDeviceNetStatus.GizDeviceOnline;
        answer(() -> listener.didSetSubscribe(GizWifiErrorCode.GIZ_SDK_SUCCESS, this, subscribed));
    }

    public void setCustomInfo(String remark, String alias) {
        this.alias = alias;
        answer(() -> listener.didSetCustomInfo(GizWifiErrorCode.GIZ_SDK_SUCCESS, this));
    }

    /**
     * A switch command sets the switch and comes back as its state report; the status query
     * (WifiDeviceUtils.CODE_QUERY) is answered with the socket's road list; a device off the
     * Wi-Fi takes nothing.
     */
    public void write(ConcurrentHashMap<String, Object> data, int sn) {
        GizWifiDevice device = GizWifiSDK.sharedInstance().device(macAddress);
        byte[] frame = (byte[]) data.get("cmd_key");
        if (device == null || frame == null || frame.length < 5 || frame[2] != 0x1f) {
            return;
        }
        String command = new String(frame, 5, frame.length - 5, StandardCharsets.US_ASCII);
        if ("0700320100".equals(command)) {
            reportRoads(device.switches, sn);
        } else if (frame.length == 19) {
            String code = command.substring(0, 6);
            String numberAndRoad = command.substring(8, 12);
            device.switches.put(code + numberAndRoad, command.substring(12));
            report(code + numberAndRoad + command.substring(12), sn);
        }
    }

    /** The state report of a switch (control code + command number + road + state) to the listener. */
    private void report(String state, int sn) {
        // The report as the app's parser reads it (SpDeviceParseUtils, 12 bytes): control code at
        // byte 3, command number at 8, road at 9, state at 10.
        byte[] report = new byte[15];
        report[0] = 0x59;
        report[1] = 0x4b;
        report[2] = 0x1f;
        byte[] fields = hex(state.substring(0, 6) + "0100" + state.substring(6));
        System.arraycopy(fields, 0, report, 6, fields.length);
        receive(report, sn);
    }

    /**
     * The road list as the app's parser reads it (SpDeviceParseUtils, after the 3-byte header):
     * length (2 bytes), AA, 13 + 2 x roads, 00 33 01 00, the number, the kind (5 bytes), then road
     * and state of each road.
     */
    private void reportRoads(Map<String, String> kept, int sn) {
        StringBuilder roads = new StringBuilder();
        for (Map.Entry<String, String> road : kept.entrySet()) {
            if (road.getKey().startsWith(SOCKET)) {
                roads.append(road.getKey().substring(SOCKET.length())).append(road.getValue());
            }
        }
        if (roads.length() == 0) {
            return;
        }
        String frame = String.format("AA%02X00330100", 13 + roads.length() / 2) + SOCKET.substring(6) + SOCKET_KIND + roads;
        byte[] report = hex("594B1F" + String.format("%04X", frame.length() / 2) + frame);
        receive(report, sn);
    }

    /** A frame from the device to the listener, as the SDK hands it ("binary"). */
    private void receive(byte[] report, int sn) {
        ConcurrentHashMap<String, Object> reported = new ConcurrentHashMap<>();
        reported.put("binary", report);
        answer(() -> listener.didReceiveData(GizWifiErrorCode.GIZ_SDK_SUCCESS, this, reported, sn));
    }

    /** A road switched by hand at the socket itself: it keeps the new state, reported when queried. */
    public void switchRoad(String road) {
        GizWifiDevice device = GizWifiSDK.sharedInstance().device(macAddress);
        device.switches.put(SOCKET + road, "01".equals(device.switches.get(SOCKET + road)) ? "00" : "01");
    }

    public void getHardwareInfo() {
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Calls the listener set when the answer arrives, on the main thread. */
    private void answer(Runnable call) {
        GizWifiSDK.post(() -> {
            if (listener != null) {
                call.run();
            }
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeString(macAddress);
        dest.writeString(productKey);
        dest.writeString(productName);
        dest.writeString(alias);
        dest.writeString(ipAddress);
        dest.writeInt(lan ? 1 : 0);
        dest.writeInt(subscribed ? 1 : 0);
        dest.writeInt(netStatus.ordinal());
    }

    public static final Creator<GizWifiDevice> CREATOR = new Creator<GizWifiDevice>() {
        @Override
        public GizWifiDevice createFromParcel(Parcel in) {
            GizWifiDevice d = new GizWifiDevice();
            d.did = in.readString();
            d.macAddress = in.readString();
            d.productKey = in.readString();
            d.productName = in.readString();
            d.alias = in.readString();
            d.ipAddress = in.readString();
            d.lan = in.readInt() == 1;
            d.subscribed = in.readInt() == 1;
            d.netStatus = GizWifiDeviceNetStatus.values()[in.readInt()];
            return d;
        }

        @Override
        public GizWifiDevice[] newArray(int size) {
            return new GizWifiDevice[size];
        }
    };
}
