/*
 * Exposes device operations to JavaScript in a WebView: the bridge methods take data from the page
 * and answer through a CompletionHandler. getList merges stored and Calvirio devices and
 * subscribes WAN topics for dids not yet in set, and getDriver picks a device from that list to
 * build a Driver for commands. deviceInfo parks a reply listener in map and asks the driver for
 * info; this class's own onReceiveMsg later routes the matching DeviceInfo message to that
 * listener and drops it.
 */
package com.dorlavex.yaokansdk.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.dorlavex.yaokansdk.callback.CompletionHandler;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.model.DeviceListResq;
import com.dorlavex.yaokansdk.model.HardInfo;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.dorlavex.yaokansdk.utils.DBUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class JsApi implements CalvirioSDKListener {
    static final String DEVICE_STATUS = "deviceStatus";
    static final String DEVICE_INFO = "deviceInfo";
    private Activity context;
    String result = "";

    public JsApi(Activity context) {
        this.context = context;
    }

    /**
     * Holds the dids whose online, offline and up topics getList has already subscribed. Nothing
     * shown removes entries, so each did is subscribed at most once per JsApi instance.
     */
    HashSet<String> set = new HashSet<>();

    @JavascriptInterface
    public void deviceSmartConfig(Object data, final CompletionHandler<String> completionHandler) {
        // Missing or non-JSONObject data gets an immediate fixed error reply, whereas
        // deviceStatus, deviceInfo and sendDeviceCmd return without completing the handler.
        if (data == null || !(data instanceof JSONObject)) {
            completionHandler.complete("无数据或数据不完整");
        } else {
            String password = ((JSONObject) data).optString("password");
            // The listener ignores every message type except SmartConfigResult and replies with
            // that message's toString().
            Calvirio.instance().smartConfig(this.context, password, new CalvirioSDKListener() {
                @Override
                public void onReceiveMsg(MsgType msgType, YkMessage msg) {
                    if (msgType == MsgType.SmartConfigResult) {
                        result = msg.toString();
                        completionHandler.complete(result);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void getDeviceList(Object data, CompletionHandler<String> handler) {
        // Calling getList here also subscribes any newly seen devices; the merged list is then
        // serialized with Gson inside a DeviceListResq.
        DeviceListResq resq = new DeviceListResq();
        List<YkDevice> lists = getList();
        resq.getList().addAll(lists);
        handler.complete(new Gson().toJson(resq));

    }

    /**
     * Merges the DBUtils devices with Calvirio's and uses YkDevice.equals to skip duplicates, so
     * DB [A,B] plus Calvirio [B,C] gives [A,B,C]. When the DB list is empty, the Calvirio list is
     * taken whole without that check.
     */
    private List<YkDevice> getList() {
        List<YkDevice> lists = new ArrayList<>();
        lists.addAll(DBUtils.getDeviceList());
        if (lists.size() == 0) {
            lists.addAll(Calvirio.instance().getDeviceList());
        } else {
            List<YkDevice> list = Calvirio.instance().getDeviceList();
            for (YkDevice device : list) {
                if (!lists.contains(device)) {
                    lists.add(device);
                }
            }
        }
        for (YkDevice d : lists) {
            if (d == null || TextUtils.isEmpty(d.getDid()) || set.contains(d.getDid()))
                continue;
            // Only 16-character dids get subscriptions; devices with other did lengths still stay
            // in the returned list.
            if (d.getDid().length() != 16) {
                continue;
            }
            WANManager.instanceWANManager().subscribe("online/" + d.getDid());
            WANManager.instanceWANManager().subscribe("offline/" + d.getDid());
            WANManager.instanceWANManager().subscribe("up/" + d.getDid());
            set.add(d.getDid());
        }
        return lists;
    }

    @JavascriptInterface
    public void getRemoteControlList(Object data, CompletionHandler<String> handler) {
        handler.complete(new Gson().toJson(DBUtils.getRemoteControlList()));
    }

    /**
     * Holds pending one-shot reply listeners, keyed by did plus a suffix: did "abc" gives
     * "abcdeviceInfo". A new request for the same key replaces the old listener, whose handler is
     * then never completed.
     */
    HashMap<String, CalvirioSDKListener> map = new HashMap<>();

    @JavascriptInterface
    public void deviceStatus(Object data, final CompletionHandler<String> handler) {
        if (data == null || !(data instanceof JSONObject)) {
            return;
        }
        JSONObject jsonObject = (JSONObject) data;
        String did = jsonObject.optString("did");
        // Stored under the deviceStatus key, while the onReceiveMsg below looks up only deviceInfo
        // keys.
        map.put(did + DEVICE_STATUS, new CalvirioSDKListener() {
            @Override
            public void onReceiveMsg(MsgType msgType, YkMessage msg) {
                handler.complete(msg.getMsg());
            }
        });
    }

    @JavascriptInterface
    public void deviceInfo(Object data, final CompletionHandler<String> handler) {
        if (data == null || !(data instanceof JSONObject)) {
            return;
        }
        JSONObject jsonObject = (JSONObject) data;
        String did = jsonObject.optString("did");
        Driver driver = getDriver(did);
        if (driver != null) {
            // The listener is registered before driver.deviceInfo() so that a reply arriving right
            // away already finds it. If no driver matches, the handler is never completed.
            map.put(did + DEVICE_INFO, new CalvirioSDKListener() {
                @Override
                public void onReceiveMsg(MsgType msgType, YkMessage msg) {
                    handler.complete(msg.getMsg());
                }
            });
            driver.deviceInfo();
        }
    }

    @JavascriptInterface
    public void sendDeviceCmd(Object data, CompletionHandler<String> handler) {
        if (data == null || !(data instanceof JSONObject)) {
            return;
        }
        JSONObject jsonObject = (JSONObject) data;
        String did = jsonObject.optString("did");
        String cmd = jsonObject.optString("cmd");
        Driver driver = getDriver(did);
        if (driver != null) {
            // optString turns a missing cmd into "", so the switch never sees null. An empty or
            // unknown command does nothing, and this method never completes the handler.
            switch (cmd) {
                case "light_on":
                    driver.light(true);
                    break;
                case "light_off":
                    driver.light(false);
                    break;
                case "lightTest":
                    driver.lightTest();
                    break;
                case "checkVersion":
                    driver.checkVersion();
                    break;
                case "update":
                    Calvirio.instance().onBBC(MsgType.otaStart, new YkMessage(0, ""), null);
                    driver.update();
                    break;
                case "init":
                    driver.init();
                    break;
            }
        }
    }

    /**
     * Rebuilds the merged list through getList on every call, so it can add subscriptions, then
     * wraps the first device with a matching did in a new Driver.
     */
    Driver getDriver(String did) {
        if (TextUtils.isEmpty(did)) {
            return null;
        }
        List<YkDevice> list = getList();
        for (YkDevice d : list) {
            if (did.equals(d.getDid())) {
                return new Driver(d.getMac(), d.getDid());
            }
        }
        return null;
    }

    @Override
    public void onReceiveMsg(MsgType msgType, YkMessage msg) {
        switch (msgType) {
            case DeviceInfo:
                // Only DeviceInfo messages are handled here. The payload is parsed as HardInfo,
                // and its did selects the listener stored by deviceInfo, which is called once and
                // then removed.
                HardInfo deviceInfo = new Gson().fromJson(msg.getMsg(), HardInfo.class);
                if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getDid())) {
                    CalvirioSDKListener listener = map.get(deviceInfo.getDid() + DEVICE_INFO);
                    if (listener != null) {
                        listener.onReceiveMsg(msgType, msg);
                        map.remove(deviceInfo.getDid() + DEVICE_INFO);
                    }
                }
                break;
        }
    }

}
