/*
 * Keeps one Paho MQTT client that links the phone to a cloud broker for device control over the
 * internet. It subscribes to each device's online, offline and up topics, publishes queries and
 * commands, and sends every incoming message through receive, which updates device state and
 * passes events to Calvirio.instance().onBBC. Shared state is the did-keyed device map mDevices,
 * the mDidMap online flags for shared dids, and the mac-to-did cacheMap.
 * instanceWANManager(Application) must run before the no-argument accessor returns anything.
 * serverUri must also be set before the first connect, because the client is built from it once.
 */
package com.dorlavex.yaokansdk.manager;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.norvelor.live.R;
import com.dorlavex.yaokansdk.callback.DeviceCallBack;
import com.dorlavex.yaokansdk.model.CmdResponse;
import com.dorlavex.yaokansdk.model.DidList;
import com.dorlavex.yaokansdk.model.LanDevice;
import com.dorlavex.yaokansdk.model.MpeStatusQuery;
import com.dorlavex.yaokansdk.model.Order;
import com.dorlavex.yaokansdk.model.QueryCtrlStatus;
import com.dorlavex.yaokansdk.model.SmartConfigResult;
import com.dorlavex.yaokansdk.model.SoftApConfigResult;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.YkNetStatus;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.dorlavex.yaokansdk.utils.DBUtils;
import com.zalsatec.ykds.sys.utils.Logger;
import com.dorlavex.yaokansdk.utils.Utility;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 通过互联网远程云控制设备
 */
public class WANManager extends BaseManager {
    /**
     * Used as the log tag for the messages in this class.
     */
    public static final String TAG = WANManager.class.getName();
    /**
     * Declared volatile so that the double-checked locking in instanceWANManager never hands out a
     * half-built instance to another thread.
     */
    private volatile static WANManager wanManager = null;

    /**
     * Created once, in connect(String), and kept across reconnects. It stays null until the first
     * connect, which is why isConnect and the array subscribe check for null.
     */
    MqttAndroidClient mqttAndroidClient;
    /**
     * Read only when the client is first created, so changing it later does not move an existing
     * client to another broker. onFailure also inspects it.
     */
    public static String serverUri = "";
    //远程控制发布主题
    final String publishTopic = "phone/cmd";
    /**
     * Keyed by did, as putDevice and queryStatus store it. Several readers iterate a copy of it
     * because other methods remove entries while those readers are running.
     */
    private HashMap<String, YkDevice> mDevices = new HashMap<>();
    //主题(上线)
    public final static String CMD_ONLINE = "online";
    //主题(下线)
    public final static String CMD_OFFLINE = "offline";
    //主题(设备消息)
    public final static String CMD_UP = "up";
    //主题(命令)
    public final static String CMD_DOWN = "down";

    /**
     * These prefixes are joined with a device's 16-character did to form its topics, for example
     * ONLINE + did gives "online/" followed by the did.
     */
    public final static String ONLINE = CMD_ONLINE + "/";
    public final static String OFFLINE = CMD_OFFLINE + "/";
    public final static String UP = CMD_UP + "/";
    public final static String DOWN = CMD_DOWN + "/";
    public final static String studyTopic = "cache/update";

    /**
     * Holds dids subscribed through subDid, subDidNotQuery or the shared-control list, each with
     * its last known online flag. A flag starts as false, and receive and deviceNetStatusChange
     * update it only when the did is already a key.
     */
    private HashMap<String, Boolean> mDidMap = new HashMap<>();
    /**
     * Maps a mac to a did found in the shared-control list. getDid fills it and nothing in this
     * class removes entries, so a cached did stays until the process ends.
     */
    private HashMap<String, String> cacheMap = new HashMap<>();
    private HashMap<String, String> subMap = new HashMap<>();

    /**
     * Private, so instances come only from instanceWANManager. ctx, controlData and control are
     * not declared here, so they are inherited from BaseManager and are set once for the
     * application context.
     */
    private WANManager(Application application) {
        ctx = application;
        controlData = new BusinessRemoteControlData(ctx);
        control = new BusinessRemoteControl(ctx);

    }

    /**
     * Returns null until the Application overload has created the singleton. subDid and its
     * variants call this to reach the same instance.
     */
    public static WANManager instanceWANManager() {
        return wanManager;
    }

    /**
     * Uses double-checked locking. After the first call the application argument is ignored and
     * the existing instance is returned.
     */
    public static WANManager instanceWANManager(Application application) {
        if (wanManager == null) {
            synchronized (WANManager.class) {
                if (wanManager == null) {
                    wanManager = new WANManager(application);
                }
            }
        }
        return wanManager;
    }

    /**
     * @Description 判断是否连接
     */
    public boolean isConnect() {
        // Before the first connect the client is null, so this reports not connected.
        if (mqttAndroidClient == null) return false;
        return mqttAndroidClient.isConnected();
    }

    /**
     * If connect never ran, the client is null and the resulting exception is caught and logged
     * like any disconnect error.
     */
    public void disconnect() {
        try {
            mqttAndroidClient.disconnect();
        } catch (Exception e) {
            Logger.e("disc e:" + e.getMessage());
        }
    }

    /**
     * An empty did is ignored. Otherwise the entry is dropped from memory and every LitePal
     * YkDevice row with the same did is deleted.
     */
    public void removeDid(String did) {
        if (TextUtils.isEmpty(did)) return;
        if (mDevices == null) return;
        mDevices.remove(did);
        DataSupport.deleteAll(YkDevice.class, "did = ?", did);
    }


    /**
     * Sends the query as the MpeStatusQuery JSON on the fixed "query/mpe_status" topic. Like every
     * publish, it is dropped if the client is not connected.
     */
    public void mpeStatusQuery(String did, String mac, String ip, String binMac) {
        MpeStatusQuery mpeStatusQuery = new MpeStatusQuery(did, mac, ip, binMac);
        publishMessage("query/mpe_status", mpeStatusQuery.getJson());
    }

    /**
     * Returns the did of whatever entry mDevices stores under the given key, or null when there is
     * none.
     */
    public String getDid2(String mac) {
        YkDevice ykDevice = mDevices.get(mac);
        if (ykDevice == null) return null;

        return ykDevice.getDid();
    }

    /**
     * Only dids of exactly 16 characters are sent; any other did returns silently. The topic is
     * DOWN + did.
     */
    public void publishDown(String did, String msg) {
        if (TextUtils.isEmpty(did) || did.length() != 16) return;
        publishMessage(DOWN + did, msg);
    }

    /**
     * Vibrates even when publishDown dropped the message because of a bad did or a lost
     * connection.
     */
    public void publishDownVibrate(Context ctx, String did, String msg) {
        publishDown(did, msg);
        UiUtility.playVibrate(ctx);
    }

    /**
     * @Description 获取Did
     */
    public String getDid(String mac) {
        // Resolves in three stages: first scan mDevices for entries with this mac, then look in
        // cacheMap, then search the shared remote controls. The first stage that yields a
        // non-empty did wins.
        String did = "";
        if (!TextUtils.isEmpty(mac)) {
            if (mDevices != null && mDevices.size() > 0) {
                List<YkDevice> deviceList = new ArrayList<>();
                HashMap<String, YkDevice> d = new HashMap<>();
                // Iterates a copy, because the duplicate cleanup below calls removeDid, which
                // removes entries from mDevices.
                d.putAll(mDevices);
                for (Map.Entry<String, YkDevice> entry : d.entrySet()) {
                    YkDevice ykDevice = entry.getValue();
                    if (ykDevice != null) {
                        // Several entries may carry the same mac. Each match is collected, and did
                        // temporarily holds the last one seen.
                        if (mac.equals(ykDevice.getMac())) {
                            did = ykDevice.getDid();
                            deviceList.add(ykDevice);
                        }
                    }
                }
                if (deviceList.size() == 1) {
                    did = deviceList.get(0).getDid();
                } else if (deviceList.size() > 1) {
                    // With duplicates, online entries are taken out of deviceList and did becomes
                    // the last online one. Example: A is offline and B is online, both with the
                    // same mac, so did is B and A is deleted from memory and the database. If none
                    // is online, did stays the last match and nothing is deleted.
                    YkDevice removeDid = null;
                    for (Iterator<YkDevice> iterator = deviceList.iterator(); iterator.hasNext(); ) {
                        YkDevice device = iterator.next();
                        if (device.isOnline()) {
                            did = device.getDid();
                            removeDid = device;
                            iterator.remove();
                        }
                    }
                    if (removeDid != null) {
                        for (YkDevice device : deviceList) {
                            removeDid(device.getDid());
                        }
                    }
                }
            }
        }
        // Runs only when the map gave nothing, including an empty mac or an empty map.
        if (TextUtils.isEmpty(did)) {
            if (cacheMap.containsKey(mac)) {
                did = cacheMap.get(mac);
            }
            if (TextUtils.isEmpty(did)) {
                // Shared remote controls are searched in list order. The first one whose device
                // address equals the mac and whose did is non-empty gives the result, which is
                // cached for later calls.
                BusinessRemoteControl control = new BusinessRemoteControl(ctx);
                List<RemoteControl> list = control.getShareCtrl();
                if (list != null && list.size() > 0) {
                    for (RemoteControl remoteControl : list) {
                        if (mac.equals(remoteControl.getDeviceAddr())) {
                            if (!TextUtils.isEmpty(remoteControl.getDid())) {
                                did = remoteControl.getDid();
                                cacheMap.put(mac, did);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Returns an empty string, not null, when nothing matched, so callers such as
        // getWanDevicesByMac test it with isEmpty.
        return did;
    }


    /**
     * Serialises the whole list with Gson into one JSON array and sends it on "query/status".
     */
    public void queryCtrlStatus(List<QueryCtrlStatus> status) {
        publishMessage("query/status", new Gson().toJson(status));
    }


    /**
     * @Description 连接MQTT服务器
     */
    public void connect() {
        // A connection is attempted only while disconnected and with a network available. Without
        // a network the call does nothing.
        if (!isConnect()) {
            if (Utility.isNetworkAvailable(ctx)) {
                // The client id is "phone" plus ANDROID_ID, the app_channel string resource, a
                // hyphen and the user id from com.common.Utility.
                String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                String cid = "phone" + id + ctx.getResources().getString(R.string.app_channel)
                        + "-" + com.common.Utility.getUid(ctx);
                connect(cid);
            }
        } else {
            // When already connected, this only registers the client's resources with the context
            // again.
            mqttAndroidClient.registerResources(ctx);
        }
    }

    /**
     * @param cid :客户端ID
     * @Description 根据客户端ID连接服务器
     */
    public void connect(String cid) {
        Logger.e(TAG, "cid:" + cid);
        // The client and its callback are made only on the first call. Later calls reuse that
        // client, so a different cid passed then is only logged.
        if (mqttAndroidClient == null) {
            mqttAndroidClient = new MqttAndroidClient(ctx, serverUri, cid);
            mqttAndroidClient.registerResources(ctx);
            mqttAndroidClient.setCallback(new MqttCallbackExtended() {
                // Paho calls this after the first connect and after each automatic reconnect. The
                // work runs on a new thread because it reads the device list and the shared
                // controls.
                public void connectComplete(final boolean reconnect, final String serverURI) {
                    new Thread(new Runnable() {
                        public void run() {
                            // On reconnect, each device in mDevices is marked offline and not on
                            // the LAN and announced as DeviceOffline, then the whole list is given
                            // to loadDevices. With no devices but some shared controls,
                            // loadDevices gets an empty list. A first connect only logs here; its
                            // refresh runs in onSuccess.
                            if (reconnect) {
                                Logger.e(TAG, "reConnected to: " + serverURI);
                                try {

                                    List<YkDevice> devices = getWanDevices();
                                    BusinessRemoteControl control = new BusinessRemoteControl(ctx);
                                    List<RemoteControl> shareCtrl = control.getShareCtrl();
                                    if (devices != null && devices.size() > 0) {
                                        for (YkDevice ykDevice : devices) {
                                            ykDevice.setOnline(false);
                                            ykDevice.setLan(false);
                                            Calvirio.instance().onBBC(
                                                    MsgType.DeviceOffline,
                                                    new YkMessage(0, "", ykDevice),
                                                    null);
                                        }
                                        Calvirio.instance().loadDevices(devices);
                                    }else if (shareCtrl.size() > 0){
                                        Calvirio.instance().loadDevices(new ArrayList<YkDevice>());
                                    }
                                } catch (Exception e) {
                                    Logger.e("connectComplete", e.getMessage());
                                }
                            } else {
                                Logger.e(TAG, "Connected to: " + serverURI);
                            }

                        }
                    }).start();

                }

                // Only a non-null cause leads to clearDidSet. Paho passes a cause when the
                // connection is lost unexpectedly.
                public void connectionLost(Throwable cause) {
                    if (cause != null) {
                        Logger.e(TAG, "The Connection was lost：" + cause.getMessage());
                        clearDidSet();
                    }
                }

                // Both this client-wide callback and the per-subscription listener send messages
                // to receive, so every message goes through the same handler.
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    receive(topic, message);
                }

                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
        }
        // Automatic reconnect lets Paho reconnect by itself. A clean session makes the broker drop
        // subscriptions between sessions, so they must be made again after each connect. The
        // keep-alive interval is 59 seconds.
        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
        mqttConnectOptions.setAutomaticReconnect(true);
        mqttConnectOptions.setCleanSession(true);
        mqttConnectOptions.setKeepAliveInterval(59);
        // The same fixed user name and password are sent on every connect.
        mqttConnectOptions.setUserName("YOUR_MQTT_USERNAME");
        mqttConnectOptions.setPassword("YOUR_MQTT_PASSWORD".toCharArray());
        try {
            //启动MQTT Server
            mqttAndroidClient.connect(mqttConnectOptions, null, new IMqttActionListener() {
                public void onSuccess(IMqttToken asyncActionToken) {
                    // Installed after the first success. Up to 100 messages are held in memory
                    // while disconnected and are not persisted. Because deleteOldestMessages is
                    // false, a full buffer rejects new messages instead of dropping old ones.
                    DisconnectedBufferOptions disconnectedBufferOptions =
                            new DisconnectedBufferOptions();
                    disconnectedBufferOptions.setBufferEnabled(true);
                    disconnectedBufferOptions.setBufferSize(100);
                    disconnectedBufferOptions.setPersistBuffer(false);
                    disconnectedBufferOptions.setDeleteOldestMessages(false);
                    mqttAndroidClient.setBufferOpts(disconnectedBufferOptions);

                    new Thread(new Runnable() {
                        public void run() {
                            // The first connect reads devices from the database through
                            // exportDeviceListFromDB, while the reconnect path uses the in-memory
                            // map. Both then mark the devices offline the same way.
                            List<YkDevice> devices = Calvirio.instance().exportDeviceListFromDB();
                            BusinessRemoteControl control = new BusinessRemoteControl(ctx);
                            List<RemoteControl> shareCtrl = control.getShareCtrl();
                            if (devices != null && devices.size() > 0) {
                                for (YkDevice ykDevice : devices) {
                                    ykDevice.setOnline(false);
                                    ykDevice.setLan(false);
                                    Calvirio.instance().onBBC(
                                            MsgType.DeviceOffline,
                                            new YkMessage(0, "", ykDevice),
                                            null);
                                }
                                Calvirio.instance().loadDevices(devices);
                            }else if (shareCtrl.size() > 0){
                                Calvirio.instance().loadDevices(new ArrayList<YkDevice>());
                            }
                        }
                    }).start();


                }

                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    if (!TextUtils.isEmpty(serverUri) && serverUri.contains("ssl://:0")){
                        Calvirio.instance().reInit();
                    }

                    Logger.e(TAG, "Failed to connect to: " + serverUri+exception.getMessage());
                    DBUtils.saveCrashLog("Mqtt","Failed to connect to: " + serverUri+exception.getMessage());
                }
            });
        } catch (MqttException e) {
            // A synchronous connect exception is only logged to the crash log. No retry is made
            // here.
            DBUtils.saveCrashLog("Mqtt", e.getMessage());
        }

    }


    /**
     * 获取远程分享的Did
     *
     * @return
     */
    private List subShareDevice() {
        // Returns the did of each shared remote control in list order. The list is empty when
        // there is no context or no shared control.
        List ids = new ArrayList<>();
        if (ctx == null) return ids;
        BusinessRemoteControl control = new BusinessRemoteControl(ctx);
        List<RemoteControl> controlList = control.getShareCtrl();
        if (controlList == null || controlList.size() == 0) return ids;
        for (RemoteControl ykDevice : controlList) {
            ids.add(ykDevice.getDid());
        }
        return ids;
    }

    /**
     * @param msg :需要发送的消息
     * @Description 根据默认主题发送消息
     */
    public void publishMessage(String msg) {
        // The default topic "phone/cmd" is also the topic whose query_status replies receive
        // parses.
        publishMessage(publishTopic, msg);
    }


    /**
     * 发送控制命令
     *
     * @param d_code
     */
    public void sendOrder(String d_code, Order order) {
        // The order is serialised with Gson and sent on "command/" followed by d_code.
        publishMessage("command/" + d_code, new Gson().toJson(order));
    }

    /**
     * Removing before putting has the same outcome as a plain put: the did ends up mapped to the
     * new device.
     */
    public void putDevice(String did, YkDevice ykDevice) {
        if (mDevices.containsKey(did))
            mDevices.remove(did);
        mDevices.put(did, ykDevice);
    }

    /**
     * 查询指定did的状态
     *
     * @param did
     */
    public void queryStatus(String did) {
        // An empty did is ignored. A single-did status request goes as DidList JSON on the default
        // topic.
        if (!TextUtils.isEmpty(did)) {
            Logger.e("queryStatus1");
            publishMessage(new Gson().toJson(new DidList(did)));
        }
    }

    public void queryStatus(YkDevice ykDevice) {
        if (ykDevice == null || TextUtils.isEmpty(ykDevice.getDid())) return;
        Logger.e("queryStatus2");
        // The device is stored first so that the query_status reply in receive can find it with
        // getWanDevices(did).
        putDevice(ykDevice.getDid(), ykDevice);
        publishMessage(new Gson().toJson(new DidList(ykDevice)));
    }

    /**
     * @param devices 刷新本地设备状态以及订阅其主题
     */
    public void queryStatus(List<YkDevice> devices) {
        //订阅设备上下线状态
        List<String> strings = new ArrayList<>();
        // For each device, its three topics are subscribed in one call and the device is stored.
        // Example: did X gives "online/X", "offline/X" and "up/X". The list is cleared after each
        // device, so every call carries just three topics.
        for (YkDevice ykDevice : devices) {
            strings.add(ONLINE + ykDevice.getDid());
            strings.add(OFFLINE + ykDevice.getDid());
            strings.add(UP + ykDevice.getDid());
            mDevices.put(ykDevice.getDid(), ykDevice);
            if (strings.size() > 0) {
                String[] topics = new String[strings.size()];
                int n = 0;
                for (String str : strings) {
                    topics[n] = str;
                    n++;
                }
                subscribe(topics);
            }
            strings.clear();
        }
        // Each device is stored again, then every shared did is added to mDidMap as offline and
        // subscribed the same way. A single DidList covering owned and shared dids is then
        // published so that the replies set the real online state.
        if (devices != null) {
            for (YkDevice ykDevice : devices) {
                putDevice(ykDevice.getDid(), ykDevice);
            }
            List<String> mDids = subShareDevice();
            if (mDids != null && mDids.size() > 0) {
                for (String str : mDids) {
                    mDidMap.put(str, false);
                    strings.add(ONLINE + str);
                    strings.add(OFFLINE + str);
                    strings.add(UP + str);
                    if (strings.size() > 0) {
                        String[] topics = new String[strings.size()];
                        int n = 0;
                        for (String strs : strings) {
                            topics[n] = strs;
                            n++;
                        }
                        subscribe(topics);
                    }
                    strings.clear();
                }
            }
            Logger.e("queryStatus3");
            publishMessage(new Gson().toJson(new DidList(devices, mDids)));
        }
    }


    /**
     * @param topic :推送主题
     * @param msg   :推送消息
     * @Description 根据主题推送消息
     */
    public void publishMessage(String topic, byte[] msg) {
        // When disconnected, the message is neither sent nor queued. A CloudDisconnect event is
        // raised and a reconnect is started, and the caller gets no indication.
        if (!isConnect()) {
            Calvirio.instance().onBBC(MsgType.CloudDisconnect, new YkMessage(0, ""), null);
            connect();
            return;
        }
        try {
            MqttMessage message = new MqttMessage();
            message.setPayload(msg);
            // QoS 0 means at most once: no acknowledgement and no redelivery.
            message.setQos(0);
            mqttAndroidClient.publish(topic, message);
            Logger.e(TAG, "topic：" + topic + "  msg:" + new String(msg));
            // If the link dropped while publishing, the number of buffered messages is recorded
            // for diagnosis.
            if (!mqttAndroidClient.isConnected()) {
                DBUtils.saveCrashLog("MqttDisconnect", mqttAndroidClient.getBufferedMessageCount() + " messages in buffer.");
            }
        } catch (MqttException e) {
            Logger.e(TAG, "publishMessage Exception: " + e.toString());
            DBUtils.saveCrashLog("publishMessageException", e.toString());
        }
    }

    public void publishMessage(String topic, String payloadstr) {
        Logger.e("MQTT SEND:" + payloadstr);
        // getBytes uses the platform default charset. receive decodes with new String, which uses
        // the same default.
        byte[] payload = payloadstr.getBytes();
        publishMessage(topic, payload);
    }

    public void clearDevices() {
        mDevices.clear();
    }

    /**
     * With a non-empty map, an unknown did yields an empty string. With an empty map, the did
     * itself is returned, since getWanDevices(did) reads the same map.
     */
    public String getMac(String did) {
        String mac = "";
        if (mDevices.size() > 0) {
            YkDevice ykDevice = mDevices.get(did);
            if (ykDevice != null && !TextUtils.isEmpty(ykDevice.getMac()))
                mac = ykDevice.getMac();
        } else {
            YkDevice device = getWanDevices(did);
            if (device != null)
                mac = device.getMac();
            if (TextUtils.isEmpty(mac)) {
                mac = did;
            }
        }
        return mac;
    }

    /**
     * @param mac
     * @Description 根据mac删除设备
     */
    public void delDevice(String mac) {
        // An empty mac is ignored. Every entry with this mac is removed, not just the first. The
        // loop runs over a copy so that removing from mDevices does not disturb it.
        Logger.e("delDevice:", mac);
        if (TextUtils.isEmpty(mac)) return;
        if (mDevices.size() > 0) {
            HashMap<String, YkDevice> d = new HashMap<>();
            d.putAll(mDevices);
            for (Map.Entry<String, YkDevice> entry : d.entrySet()) {
                if (mac.equals(entry.getValue().getMac())) {
                    String Did = entry.getKey();
                    mDevices.remove(Did);
                    // The database delete runs only when the YkDevice table has any rows.
                    if (DataSupport.count(YkDevice.class) > 0) {
                        DataSupport.deleteAll(YkDevice.class, "did =?", Did);
                    }
                    Logger.e("delDevice:" + mac);
                }
            }
        }
    }

    public void clearDidSet() {
    }

    /**
     * @param did
     * @return 是否处于上线状态
     */
    public boolean isDidOnline(String did) {
        // Empty dids and dids not in mDidMap report false. Devices held only in mDevices are not
        // consulted here.
        if (!TextUtils.isEmpty(did)) {
            if (mDidMap.containsKey(did)) {
                return mDidMap.get(did);
            }
        }
        return false;
    }

    /**
     * 订阅DID状态
     *
     * @param did
     */
    public void subDid(String did) {
        // When disconnected this does nothing, so the did is not recorded in mDidMap either. Only
        // 16-character dids are accepted.
        if (!isConnect()) return;
        if (!TextUtils.isEmpty(did) && did.length() == 16) {
            mDidMap.put(did, false);
            // The did is marked offline until a reply or an online message updates it, and a
            // status query follows at once.
            instanceWANManager().subscribe(new String[]{ONLINE + did, OFFLINE + did, UP + did});
            queryStatus(did);
        }
    }

    /**
     * 订阅DID状态
     *
     * @param did
     */
    public void subDidNotQuery(String did) {
        // Same as subDid, except no status query is sent, so the flag stays false until an online
        // message arrives.
        if (!isConnect()) return;
        if (!TextUtils.isEmpty(did) && did.length() == 16) {
            mDidMap.put(did, false);
            instanceWANManager().subscribe(new String[]{ONLINE + did, OFFLINE + did, UP + did});
        }
    }


    public void subDid(String did, YkDevice mDevice) {
        if (!isConnect()) return;
        // Skipped when the did is already in mDevices, so a known device is not subscribed twice.
        // This variant fills mDevices, not mDidMap.
        if (!TextUtils.isEmpty(did) && !mDevices.containsKey(did) && did.length() == 16) {
            mDevices.put(did, mDevice);
            instanceWANManager().subscribe(new String[]{ONLINE + did, OFFLINE + did, UP + did});
            queryStatus(did);
        }
    }

    public void subDid2(String did, YkDevice mDevice) {
        if (!isConnect()) return;
        // Like subDid(did, device) but with no status query. A null device is subscribed but not
        // stored.
        if (!TextUtils.isEmpty(did) && did.length() == 16 && !mDevices.containsKey(did)) {
            instanceWANManager().subscribe(new String[]{ONLINE + did, OFFLINE + did, UP + did});
            if (mDevice != null)
                mDevices.put(did, mDevice);
        }
    }

    /**
     * @param topic :订阅消息主题
     * @Description 批量订阅主题
     */
    public void subscribe(String[] topic) {
        if (mqttAndroidClient == null) return;
        // Each topic is given QoS 2 and the shared listener. The enhanced for loop over Qos only
        // counts topic.length steps, and n indexes both arrays.
        int[] Qos = new int[topic.length];
        IMqttMessageListener[] mqttMessageListeners = new IMqttMessageListener[topic.length];
        int n = 0;
        for (int i : Qos) {
            Qos[n] = 2;
            mqttMessageListeners[n] = iMqttMessageListener;
            ++n;
        }
        try {
            for (String s : topic) {
                Logger.e(TAG, "subscribe 2 " + s);
            }
            // Subscribing is asynchronous. Success or failure is only logged, and nothing retries
            // a failed subscription.
            mqttAndroidClient.subscribe(topic, Qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    Logger.e(TAG, " Subscribed!");
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    Logger.e(TAG, " Failed to subscribe1");
                }
            }, mqttMessageListeners);
        } catch (MqttException e) {
            Logger.e(TAG, "subscribe Exception: " + e.toString());
            DBUtils.saveCrashLog("subscribe Exception", e.toString());
        }
    }

    /**
     * Attached to every subscription so that messages on subscribed topics reach receive.
     */
    IMqttMessageListener iMqttMessageListener = new IMqttMessageListener() {
        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            receive(topic, message);
        }
    };

    /**
     * @param topic :订阅的主题
     * @Description 订阅话题
     */
    public void subscribe(String topic) {
        // Subscribes one topic at QoS 2 with the shared listener. Unlike the array overload, it
        // does not check the client for null.
        try {
            Logger.e(TAG, "subscribe 1 " + topic);
            mqttAndroidClient.subscribe(topic, 2, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    Logger.e(TAG, " Subscribed!");
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    Logger.e(TAG, " Failed to subscribe2");
                }
            }, iMqttMessageListener);
        } catch (MqttException e) {
            Logger.e(TAG, "subscribe Exception: " + e.toString());
            DBUtils.saveCrashLog("subscribe Exception", e.toString());
        }
    }

    IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken iMqttToken) {
            String[] topics = iMqttToken.getTopics();
            for (String str : topics) {
                Logger.e(TAG, str + " Subscribed!");
            }
        }

        @Override
        public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
            String[] topics = iMqttToken.getTopics();
            for (String str : topics) {
                Logger.e(TAG, str + " Failed to subscribe3");
            }
        }
    };

    /**
     * @Description 获得所有ykDevices
     */
    public List<YkDevice> getWanDevices() {
        // Copies the map, then refreshes each device's LAN flag through isLanDevice before
        // returning it. The same device objects are returned, so the flag change is also seen
        // through mDevices.
        List<YkDevice> YkDevices = new ArrayList<>();
        HashMap<String, YkDevice> d = new HashMap<>();
        d.putAll(mDevices);
        for (Map.Entry<String, YkDevice> entry : d.entrySet()) {
            YkDevice dev = entry.getValue();
            dev.setLan(isLanDevice(dev.getMac()));
            YkDevices.add(dev);

        }
        return YkDevices;
    }


    /**
     * @Description 按类型获得ykDevices
     */
    public List<YkDevice> getWanDevicesByType(String type) {
        List<YkDevice> YkDevices = new ArrayList<>();
        HashMap<String, YkDevice> d = new HashMap<>();
        d.putAll(mDevices);
        for (Map.Entry<String, YkDevice> entry : d.entrySet()) {
            YkDevice dev = entry.getValue();
            // Because && binds tighter than ||, this reads as (the name matches and the did is
            // non-empty) or the mac matches. So a device with that exact mac is included even with
            // an empty did.
            if ("YKK-1011-SW".equals(dev.getName()) && !TextUtils.isEmpty(dev.getDid()) || "840D8EA5D128".equals(dev.getMac())) {
                dev.setLan(isLanDevice(dev.getMac()));
                YkDevices.add(dev);
            }
        }
        return YkDevices;
    }

    /**
     * 设备是否在线
     *
     * @param did
     * @return
     */
    public boolean isOnline(String did) {
        // Unknown dids count as offline.
        YkDevice ykDevice = getWanDevices(did);
        return ykDevice != null && ykDevice.isOnline();
    }

    public YkDevice getWanDevicesByMac(String mac) {
        if (mDevices == null) return null;
        // Returns null when getDid gives an empty string. Note that getDid may delete offline
        // duplicates as a side effect.
        String did = getDid(mac);
        if (TextUtils.isEmpty(did)) return null;
        return mDevices.get(did);
    }

    public YkDevice getWanDevices(String did) {
        if (mDevices == null) return null;
        return mDevices.get(did);
    }


    //外网所有传输都在这里
    private void receive(String topic, MqttMessage message) {
        // Dispatch order: raw frames first, identified by their leading bytes, then the phone/cmd
        // replies, then topics matched by keyword.
        String msg = new String(message.getPayload());
        Logger.e(TAG, "messageArrived topic:" + topic + "  msg:" + msg);
        // A payload with at least three bytes that starts with these three fixed bytes is passed
        // on raw. "up/" is stripped from the topic to get the did, which getMac turns into a mac.
        if (message.getPayload().length >= 3 && message.getPayload()[0] == 0x59 && message.getPayload()[1] == 0x4b && message.getPayload()[2] == 0x1f) {
            String mac = getMac(topic.replaceAll(UP, ""));
            Calvirio.instance().onBBC(MsgType.ReceiveSpData,
                    new YkMessage(0, mac, message),
                    null);
        } else if ("phone/cmd".equals(topic)) {
            // Only replies containing query_status are parsed. They carry a "result" array of
            // objects, each with a did and an online flag.
            if (msg.contains("query_status")) {
                try {
                    JSONObject frameObj = new JSONObject(msg);
                    JSONArray mArray = frameObj.optJSONArray("result");
                    for (int i = 0; i < mArray.length(); i++) {
                        JSONObject jsonObject = mArray.getJSONObject(i);
                        if (jsonObject != null) {
                            String did = jsonObject.optString("did");
                            // getBoolean throws JSONException if "online" is missing. The catch
                            // below then stops processing of all the remaining entries.
                            boolean online = jsonObject.getBoolean("online");
                            YkDevice ykDevice = getWanDevices(did);
                            if (ykDevice != null) {
                                // When a known device comes online and it is the device currently
                                // being configured, the configuration result is reported first.
                                if (online) {
                                    if (Calvirio.instance() != null && !TextUtils.isEmpty(Calvirio.instance().getConfigMac()) && Calvirio.instance().getConfigMac().equals(ykDevice.getMac())) {
                                        if (Calvirio.instance().isApConfig) {
                                            // In soft-AP mode the did must also match the
                                            // configured did. If it does not, receive returns at
                                            // once and skips this entry's state update and all
                                            // later entries.
                                            if (ykDevice.getDid().equals(Calvirio.instance().getSoftApConfig().getDid())) {
                                                SoftApConfigResult result = new SoftApConfigResult();
                                                result.setResult(true);
                                                result.setDid(Calvirio.instance().getSoftApConfig().getDid());
                                                result.setD_type(Calvirio.instance().getSoftApConfig().getD_type());
                                                result.setMac(ykDevice.getMac());
                                                result.setMsg("");
                                                Calvirio.instance().onBBC(MsgType.SoftApConfigResult,
                                                        new YkMessage(0, "", result),
                                                        null);
                                                Calvirio.instance().stopSoftApConfig();
                                            } else {
                                                return;
                                            }
                                        } else {
                                            Calvirio.instance().stopSmartConfig();
                                            SmartConfigResult smartConfigResult = new SmartConfigResult();
                                            smartConfigResult.setErrcode(0);
                                            smartConfigResult.setMac(ykDevice.getMac());
                                            smartConfigResult.setDid(did);
                                            smartConfigResult.setResult(true);
                                            smartConfigResult.setName(ykDevice.getName());
                                            Calvirio.instance().onBBC(MsgType.SmartConfigResult,
                                                    new YkMessage(0, new Gson().toJson(smartConfigResult), smartConfigResult),
                                                    null);
                                        }

                                        // The configuration mac is cleared so that the result is
                                        // reported only once.
                                        Calvirio.instance().setConfigMac("", "");
                                    }
                                }
                                // A known device gets its online and LAN flags updated, is stored
                                // again, and is announced as DeviceOnline or DeviceOffline.
                                ykDevice.setOnline(online);
                                ykDevice.setLan(isLanDevice(ykDevice.getMac()));
                                putDevice(did, ykDevice);
                                Calvirio.instance().onBBC(
                                        online ? MsgType.DeviceOnline : MsgType.DeviceOffline,
                                        new YkMessage(0, "", ykDevice),
                                        null);
                            } else {
                                //AP配网的设备尚未在列表中时,写入数据库并回报配网结果
                                if (!TextUtils.isEmpty(Calvirio.instance().getConfigDid()) && Calvirio.instance().isApConfig) {
                                    // An unknown did during soft-AP configuration creates a device
                                    // from the configuration data. It is saved to the database and
                                    // to mDevices, and success is reported.
                                    SoftApConfigResult result = new SoftApConfigResult();
                                    result.setResult(true);
                                    result.setDid(Calvirio.instance().getSoftApConfig().getDid());
                                    result.setD_type(Calvirio.instance().getSoftApConfig().getD_type());
                                    result.setMac(Calvirio.instance().getConfigMac());
                                    result.setMsg("");
                                    YkDevice ykDevice1 = new YkDevice();
                                    ykDevice1.setDid(Calvirio.instance().getSoftApConfig().getDid());
                                    ykDevice1.setMac(Calvirio.instance().getConfigMac());
                                    ykDevice1.setName(Calvirio.instance().getSoftApConfig().getD_type());
                                    Calvirio.instance().inputYkDeviceToDB(ykDevice1, false);
                                    mDevices.put(Calvirio.instance().getSoftApConfig().getDid(), ykDevice1);
                                    Calvirio.instance().onBBC(
                                            MsgType.SoftApConfigResult,
                                            new YkMessage(0, "", result),
                                            null);
                                    Calvirio.instance().stopSoftApConfig();
                                }
                                // For a tracked shared did, the flag is updated and the event
                                // carries a YkNetStatus, with 1 for online and 0 for offline,
                                // instead of a device.
                                if (mDidMap.containsKey(did)) {
                                    mDidMap.remove(did);
                                    mDidMap.put(did, online);
                                    Calvirio.instance().onBBC(
                                            online ? MsgType.DeviceOnline : MsgType.DeviceOffline,
                                            new YkMessage(0, "", new YkNetStatus(did, online ? 1 : 0)),
                                            null);
                                } else if (mDevices.get(did) != null) {
                                    // Otherwise, if mDevices now holds the did, the LAN record for
                                    // its mac is used to finish smart configuration and to
                                    // announce the status.
                                    LanDevice lanDevice = LANManager.instanceLANManager().LanDevice(mDevices.get(did).getMac());
                                    if (lanDevice != null) {
                                        if (online && Calvirio.instance() != null && !TextUtils.isEmpty(Calvirio.instance().getConfigMac()) && Calvirio.instance().getConfigMac().equals(lanDevice.getMac())) {
                                            Calvirio.instance().setConfigMac("", "");
                                            Calvirio.instance().stopSmartConfig();
                                            SmartConfigResult smartConfigResult = new SmartConfigResult();
                                            smartConfigResult.setErrcode(0);
                                            smartConfigResult.setMac(lanDevice.getMac());
                                            smartConfigResult.setDid(did);
                                            smartConfigResult.setResult(true);
                                            smartConfigResult.setName(lanDevice.getType());
                                            Calvirio.instance().onBBC(MsgType.SmartConfigResult,
                                                    new YkMessage(0, new Gson().toJson(smartConfigResult), smartConfigResult),
                                                    null);
                                        }
                                        Calvirio.instance().onBBC(
                                                online ? MsgType.DeviceOnline : MsgType.DeviceOffline,
                                                new YkMessage(0, "", lanDevice.transToDevice()),
                                                null);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    DBUtils.saveCrashLog("receiveJSON", e.getMessage());
                }
            }
        } else {
            if (!TextUtils.isEmpty(msg)) {
                // Topics are matched with contains, in the order online, offline, up, down. A
                // topic containing more than one keyword goes to the first branch that matches.
                if (topic.contains(CMD_ONLINE)) {
                    deviceNetStatusChange(msg);
                } else if (topic.contains(CMD_OFFLINE)) {
                    deviceNetStatusChange(msg);
                } else if (topic.contains(CMD_UP)) {
                    if (topic.contains("/")) {
                        try {
                            // The did is everything after the first slash. For example, "up/ABC"
                            // gives "ABC".
                            String did = topic.substring(topic.indexOf("/") + 1);
                            // data_changed messages are parsed with the did. Other messages are
                            // parsed once for each matching mDevices entry, passing its map key,
                            // and once for each matching mDidMap key.
                            if (msg.contains("data_changed")) {
                                parseMsg(did, TAG, msg);
                            } else {
                                // This iterates the live map, not a copy. Any exception, including
                                // one raised in parseMsg, is caught and logged.
                                for (Iterator<Map.Entry<String, YkDevice>> it = mDevices.entrySet().iterator(); it.hasNext(); ) {
                                    Map.Entry<String, YkDevice> item = it.next();
                                    if (!TextUtils.isEmpty(item.getValue().getDid())) {
                                        if (item.getValue().getDid().equals(did)) {
                                            String mac = item.getKey();
                                            parseMsg(mac, TAG, msg);
                                        }
                                    }
                                }
                                for (Iterator<Map.Entry<String, Boolean>> it = mDidMap.entrySet().iterator(); it.hasNext(); ) {
                                    Map.Entry<String, Boolean> item = it.next();
                                    if (!TextUtils.isEmpty(item.getKey())) {
                                        if (item.getKey().equals(did)) {
                                            parseMsg(item.getKey(), TAG, msg);
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            DBUtils.saveCrashLog("Map", ex.getMessage());
                        }
                    }
                } else if (topic.contains(CMD_DOWN)) {
                    // Command replies are parsed as CmdResponse. A reply reporting failure is
                    // recorded, and the key is blanked before the response is broadcast.
                    Gson gson = new Gson();
                    CmdResponse cmd = gson.fromJson(msg, CmdResponse.class);
                    if (cmd != null) {
                        if (!cmd.getSuccess()) {
                            DBUtils.saveCrashLog("SendCodeError", msg);
                        }
                        cmd.setKey("");
                    }
                    Calvirio.instance().onBBC(MsgType.SendCodeResponse,
                            new YkMessage(cmd.getCode(), cmd.getMsg(), cmd),
                            null);
                }
            }
        }
    }

    /**
     * 添加设备返回
     *
     * @param back
     */
    public void setCallBack(DeviceCallBack back) {
        // callBacks comes from BaseManager. Null callbacks and ones already present are ignored.
        if (back != null && !callBacks.contains(back)) {
            callBacks.add(back);
        }
    }

    /**
     * The payload is parsed as YkNetStatus, where status 1 means online and any other value means
     * offline.
     */
    private void deviceNetStatusChange(String msg) {
        Gson gson = new Gson();
        YkNetStatus status = gson.fromJson(msg, YkNetStatus.class);
        // The shared-did flag and its event apply only to dids already tracked in mDidMap.
        if (status != null && mDidMap.containsKey(status.getDid())) {
            mDidMap.remove(status.getDid());
            mDidMap.put(status.getDid(), status.getStatus() == 1);
            Calvirio.instance().onBBC(
                    status.getStatus() == 1 ? MsgType.DeviceOnline : MsgType.DeviceOffline,
                    new YkMessage(0, "", status),
                    null);
        }
        if (status != null && !TextUtils.isEmpty(status.getDid())) {
            String mac = getMac(status.getDid());
            // When the device comes online and Hawk holds no value under "VoiceVersion" plus its
            // mac, the fixed command "2301" is sent down to it.
            if (status.getStatus() == 1 && TextUtils.isEmpty(Hawk.get("VoiceVersion" + mac, ""))) {
                publishDown(status.getDid(), "2301");
            }
            // getWanDevices refreshes the LAN flags. The first device with a matching did is
            // updated, stored and passed to notify, after which the loop stops.
            List<YkDevice> devices = getWanDevices();
            YkDevice ykDevice;
            boolean isSome = false;
            for (Iterator<YkDevice> iterator = devices.iterator(); iterator.hasNext(); ) {
                ykDevice = iterator.next();
                if (status.getDid().equals(ykDevice.getDid())) {
                    ykDevice.setOnline(status.getStatus() == 1);
                    ykDevice.setLan(isLanDevice(ykDevice.getMac()));
                    putDevice(ykDevice.getDid(), ykDevice);
                    notify(ykDevice, ykDevice.isOnline());
                    isSome = true;
                    break;
                }
            }
            // If no listed device matched but mDevices has the did, the LAN record is used. Smart
            // configuration is finished, and the LAN link is closed, when this device is the one
            // being configured.
            if (!isSome && mDevices.get(status.getDid()) != null) {
                LanDevice lanDevice = LANManager.instanceLANManager().LanDevice(mDevices.get(status.getDid()).getMac());
                if (lanDevice != null) {
                    if (status.getStatus() == 1 && Calvirio.instance() != null && !TextUtils.isEmpty(Calvirio.instance().getConfigMac()) && Calvirio.instance().getConfigMac().equals(lanDevice.getMac())) {
                        Calvirio.instance().setConfigMac("", "");
                        Calvirio.instance().stopSmartConfig();
                        SmartConfigResult smartConfigResult = new SmartConfigResult();
                        smartConfigResult.setErrcode(0);
                        smartConfigResult.setMac(lanDevice.getMac());
                        smartConfigResult.setDid(lanDevice.getDid());
                        smartConfigResult.setResult(true);
                        smartConfigResult.setName(lanDevice.getType());
                        LANManager.instanceLANManager().disConnect(lanDevice.getMac());
                        Calvirio.instance().onBBC(MsgType.SmartConfigResult,
                                new YkMessage(0, new Gson().toJson(smartConfigResult), smartConfigResult),
                                null);
                    }
                    Calvirio.instance().onBBC(
                            status.getStatus() == 1 ? MsgType.DeviceOnline : MsgType.DeviceOffline,
                            new YkMessage(0, "", lanDevice.transToDevice()),
                            null);
                }
            }
        }
    }
}
