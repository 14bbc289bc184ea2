/*
 * Central entry point of the SDK. It is a single shared instance that brings up the cloud (WAN)
 * and LAN links, runs device network setup, relays server queries and sends remote-control
 * commands. Callers run initialize(Application) once, then init(app, id, secret); init starts
 * reInit, which fetches host and port, starts WanService and sets isInit, and most query and send
 * methods wait on that flag. App visibility drives the links: onFront opens a UDP server on
 * SERVER_PORT and reconnects WAN, and onBack tears both down and finishes all activities after
 * five minutes. Setup (smartConfig over Esptouch, or softApConfig over the device hotspot and TCP)
 * and query results all flow through onBBC to the registered listeners, while devices, remotes and
 * crash logs live in LitePal tables.
 */
package com.dorlavex.yaokansdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.common.Contants;
import com.common.Utility;
import com.espressif.iot.esptouch.EsptouchTask;
import com.esptouch.IEsptouchListener;
import com.esptouch.IEsptouchResult;
import com.gizwits.opensource.appkit.utils.NetUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.norvelor.live.utils.AppManager;
import com.dorlavex.yaokansdk.callback.DeviceCallBack;
import com.dorlavex.yaokansdk.callback.NetStateChangeObserver;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.model.AirOrder;
import com.dorlavex.yaokansdk.model.ApReturn;
import com.norvelor.live.entities.Area;
import com.dorlavex.yaokansdk.model.AreaResult;
import com.dorlavex.yaokansdk.model.BaseR;
import com.dorlavex.yaokansdk.model.BrandResult;
import com.dorlavex.yaokansdk.model.CrashLog;
import com.dorlavex.yaokansdk.model.DeviceTypeResult;
import com.dorlavex.yaokansdk.model.DidResult;
import com.dorlavex.yaokansdk.model.InitR;
import com.dorlavex.yaokansdk.model.JsonDevice;
import com.dorlavex.yaokansdk.model.MatchingData;
import com.dorlavex.yaokansdk.model.MatchingResult;
import com.dorlavex.yaokansdk.model.NetworkType;
import com.dorlavex.yaokansdk.model.OperatorResult;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.dorlavex.yaokansdk.model.Order;
import com.dorlavex.yaokansdk.model.RcCmd;
import com.dorlavex.yaokansdk.model.RemoteCtrl;
import com.dorlavex.yaokansdk.model.SmartConfigResult;
import com.dorlavex.yaokansdk.model.SoftApConfig;
import com.dorlavex.yaokansdk.model.SoftApConfigResult;
import com.dorlavex.yaokansdk.model.Swing;
import com.dorlavex.yaokansdk.model.WifiBean;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.dorlavex.yaokansdk.utils.AppFrontBackHelper;
import com.dorlavex.yaokansdk.utils.DBUtils;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.dorlavex.yaokansdk.utils.WifiSupport;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.SycDevice;
import com.zalsatec.ykds.ctrl.model.YKAppInfo;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.acra.ACRA;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Registered as a NetStateChangeObserver only by startService, which runs during a successful
 * reInit, and unregistered by onTerminate, so the network callbacks below fire only after init has
 * reached the server.
 */
public class Calvirio implements NetStateChangeObserver {

    public static final String SDK_VERSION = "1.0.1";
    /**
     * UDP port bound by the LAN server that onFront starts and freed when onBack shuts down group.
     */
    static final int SERVER_PORT = 5600;

    public static final String TAG = Calvirio.class.getName();

    /**
     * APP_ID and APP_SECRET are set by init; HOST and PORT come from the server reply in reInit,
     * where an empty HOST or a PORT of 0 counts as an init failure.
     */
    public static String APP_ID = "";
    public static String APP_SECRET = "";
    public static String HOST = "";
    public static int PORT = 0;
    static boolean IS_FRONT = true;//前后台判断
    /**
     * Event loop of the latest UDP server; each onFront replaces it and each onBack shuts it down.
     */
    static EventLoopGroup group;
    /**
     * Set true by onFront on each foreground after the first; no code here clears it.
     */
    public static boolean query;
    private static Application app;
    /**
     * Toggled by saveLog and read through isSaveCrash; static, so the setting is shared by every
     * caller.
     */
    static boolean IS_SAVE_CRASH = true;
    /**
     * Lets onFront skip setting query on the app's first foreground.
     */
    static boolean isFirst = true;
    /**
     * Set before any work in initialize, so repeated calls return at once and the receiver and the
     * foreground helper are registered only once.
     */
    private static boolean isInitial;

    public Application getApp() {
        return app;
    }

    public static boolean isSaveCrash() {
        return IS_SAVE_CRASH;
    }

    /**
     * Must run before the entry points that use app, for example setListener; it registers the
     * network receiver, starts ACRA and hooks the foreground and background callbacks.
     */
    public static void initialize(final Application application) {
        if (isInitial) return;
        isInitial = true;
        app = application;
        NetStateChangeReceiver.registerReceiver(application);

        ACRA.init(application);
        // The two callbacks open and close the LAN UDP server and the WAN link together, so the
        // port and the subscriptions follow the app's visibility.
        new AppFrontBackHelper().register(application, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                IS_FRONT = true;
                // The first onFront only clears isFirst; later ones set query. For example,
                // launching leaves query false, and going to the background and back sets it to
                // true.
                if (!isFirst) {
                    query = true;
                } else {
                    isFirst = false;
                }
                Logger.e(TAG, "FRONT");

                if (Contants.isBusiness && app != null)
                    PushManager.getInstance().turnOnPush(app);
                // onBack disconnected the WAN link, so it is reconnected and each known device is
                // re-subscribed by did; a failure while re-subscribing is swallowed so the UDP
                // server below still starts.
                if (WANManager.instanceWANManager() != null) {
                    WANManager.instanceWANManager().connect();
                    try {
                        List<YkDevice> wanDevices = WANManager.instanceWANManager().getWanDevices();
                        if (wanDevices != null && wanDevices.size() > 0) {
                            for (YkDevice device : wanDevices) {
                                WANManager.instanceWANManager().subDid(device.getDid());
                            }
                        }
                    } catch (Exception e) {

                    }

                }

                // 服务启动，udp也启动
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A return inside the five-minute background window cancels the pending
                        // shutdown, so open activities are not finished; countDownTimer is the
                        // static field that onBack fills.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        try {
                            // A broadcast-capable UDP channel on a fresh event loop group; the
                            // group is kept in the static field so onBack can shut it down, and
                            // UdpServerHandler handles the datagrams.
                            Bootstrap bootstrap = new Bootstrap();
                            group = new NioEventLoopGroup();
                            bootstrap.group(group).channel(NioDatagramChannel.class)
                                    .option(ChannelOption.SO_BROADCAST, true)
                                    .handler(new UdpServerHandler());
                            // sync waits for the bind, then await on closeFuture keeps this thread
                            // blocked until the channel closes, which happens when onBack shuts
                            // down group; the listener therefore runs at close time and logs by
                            // whether the close future succeeded.
                            bootstrap.bind(SERVER_PORT).sync()
                                    .channel()
                                    .closeFuture()
                                    .addListener(new ChannelFutureListener() {
                                        @Override
                                        public void operationComplete(ChannelFuture future) throws Exception {
                                            if (future.isSuccess()) {
                                                Logger.e(TAG, "Lan开启成功");
                                                LogU.i(MsgType.Lan.name(), "开启成功");
                                            } else {
                                                Logger.e(TAG, "Lan开启失败");
                                                LogU.i(MsgType.Lan.name(), "开启失败");
                                            }
                                        }
                                    })
                                    .await();
                        } catch (Exception e) { // also a bind refused (the port taken): not a crash
                            Logger.e(TAG + "Lan开启失败!!!", e.toString());
                            LogU.i(MsgType.Lan.name(), "开启失败");
                        }

                    }
                }).start();
            }

            @Override
            public void onBack() {
                // Only one shutdown timer runs at a time: 5 * 60 * 1000 = 300000 ms, with a tick
                // each 1000 ms that only logs; onFront cancels it and sets it to null on return.
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(5 * 60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            Logger.e(TAG + "onTick!!!", "s " + millisUntilFinished);
                        }

                        @Override
                        public void onFinish() {
                            // After five minutes in the background, WAN subscriptions are cleared,
                            // the link is dropped and every activity on the AppManager stack is
                            // finished.
                            if (AppManager.getAppManager().getActivityStack() != null) {
                                if (WANManager.instanceWANManager() != null) {
                                    WANManager.instanceWANManager().clearDidSet();
                                    WANManager.instanceWANManager().disconnect();
                                }
                                for (Activity activity : AppManager.getAppManager().getActivityStack()) {
                                    Logger.e(TAG, activity.getClass().getName());
                                    activity.finish();
                                }
                            }
                        }
                    };
                    countDownTimer.start();
                }
                IS_FRONT = false;
                Logger.e(TAG, "BACK");

                if (Contants.isBusiness && app != null)
                    PushManager.getInstance().turnOffPush(app);
                // Freeing port 5600 here is what lets the next onFront bind; the WAN disconnect
                // below does not wait for the group to finish shutting down.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 让新线程去关闭被占用的端口
                        if (group != null) {
                            group.shutdownGracefully();
                        }
                    }
                }).start();

                if (WANManager.instanceWANManager() != null) {
                    WANManager.instanceWANManager().disconnect();
                }
                //返回App会重新打开Udp服务

            }
        });


    }

    /**
     * Fluent setter, but it writes the static flag, so it changes crash saving for every caller,
     * not just this instance.
     */
    public Calvirio saveLog(boolean isSave) {
        IS_SAVE_CRASH = isSave;
        return this;
    }

    /**
     * Forwarded only when a WANManager instance exists; otherwise the query is dropped without
     * notice.
     */
    public void queryMpeStatus(String did, String url, String rid, String stdkey) {
        if (WANManager.instanceWANManager() != null) {
            WANManager.instanceWANManager().mpeStatusQuery(did, url, rid, stdkey);
        }
    }

    /**
     * Reads an asset line by line and joins the lines with no separator, so the content must not
     * depend on line breaks; any failure, such as a missing file, gives an empty string.
     */
    private static String getJsonFile(Context context, String fileName) {
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuffer Result = new StringBuffer();
            while ((line = bufReader.readLine()) != null)
                Result.append(line);
            inputReader.close();
            bufReader.close();
            return Result.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Eagerly created single instance; every call, including internal ones such as the soft-AP
     * registration path in onBBC, works on this object's fields.
     */
    private static final Calvirio instance = new Calvirio();

    public static synchronized Calvirio instance() {
        return instance;
    }


    /**
     * Full teardown: unlike onDestroy, it also unregisters the network receiver and this observer
     * before stopping both services; a null application does nothing.
     */
    public void onTerminate(Application application) {
        if (application != null) {
            NetStateChangeReceiver.unRegisterReceiver(application);
            NetStateChangeReceiver.unRegisterObserver(this);
            application.stopService(new Intent(application, WanService.class));
            application.stopService(new Intent(application, LanService.class));
        }
    }


    /**
     * Stops both services but leaves the network receiver and the observer registered.
     */
    public void onDestroy(Application application) {
        if (application != null) {
            application.stopService(new Intent(application, WanService.class));
            application.stopService(new Intent(application, LanService.class));
            com.zalsatec.ykds.sys.utils.Logger.e("System.exit(1)bbbbbb");
        }
    }

    public synchronized boolean inputYkDeviceToDB(YkDevice device, boolean isFactory) {
        // At most one stored device per MAC: the old row is deleted before saving, one caller at a time
        // (the links to a hub being set up answer on threads of their own).
        DataSupport.deleteAll(YkDevice.class, "mac = ? ", device.getMac());
        return device.save();
    }

    /**
     * 发送信息的结果和接收信息的结果，需要放到回调中
     */
    List<CalvirioSDKListener> sdkListenerList = new CopyOnWriteArrayList<>();

    /**
     * Nulls and duplicates are ignored, so each registered listener gets a given onBBC message
     * once from the list; the copy-on-write list lets onBBC iterate on worker threads while
     * listeners are added or removed.
     */
    public void addSdkListener(CalvirioSDKListener listener) {
        if (listener == null) return;
        if (sdkListenerList.contains(listener)) return;
        sdkListenerList.add(listener);
    }

    /**
     * Removing a listener that was never added, or null, has no effect.
     */
    public void removeSdkListener(CalvirioSDKListener listener) {
        if (listener == null) return;
        sdkListenerList.remove(listener);
    }

    /**
     * Interrupting the Esptouch task makes executeForResults return early on the smartConfig
     * thread; CancelSmartConfig is broadcast even when no task was ever started.
     */
    public void stopSmartConfig() {
        if (mEsptouchTask != null) {
            mEsptouchTask.interrupt();
        }
        onBBC(MsgType.CancelSmartConfig, null, null);
    }

    public void smartConfig(Context context, String psw) {
        smartConfig(context, psw, null);
    }

    /**
     * Android reports a UTF-8 SSID wrapped in double quotes, so "Home" in quotes becomes Home; a
     * name without both quotes is returned as it is.
     */
    public String getSsid(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        String ssid = info.getSSID();
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Set by setConfigMac from the WiFiStatus code 2 branch of onBBC; empty until a soft-AP
     * registration arrives.
     */
    public String getConfigMac() {
        return configMac;
    }

    public String getConfigDid() {
        return configDid;
    }

    /**
     * MAC and did of the device last registered through soft-AP setup; both start empty.
     */
    private String configMac = "";

    private String configDid = "";


    /**
     * Shared between onBack, which creates it, and the onFront UDP thread, which cancels it and
     * sets it to null; null means no background shutdown is pending.
     */
    static CountDownTimer countDownTimer;

    /**
     * Called by onBBC once the device has sent its MAC, pairing that MAC with the did obtained
     * earlier in softApConfig.
     */
    public void setConfigMac(String mac, String did) {
        Logger.e("setConfigMac:" + mac + "  did:" + did);
        this.configMac = mac;
        this.configDid = did;
    }

    /**
     * Mutable state of the current soft-AP setup: activity, model, did, uid, home SSID and
     * password, and later pk and d_type from the device. It is shared by softApConfig, its timer
     * and onBBC, and stopSoftApConfig clears it.
     */
    private SoftApConfig softApConfig = new SoftApConfig();

    public SoftApConfig getSoftApConfig() {
        return softApConfig;
    }

    /**
     * Clearing isApConfig makes the setup thread stop after its did request and makes onBBC ignore
     * WiFiStatus code 0; the timer object is kept, and the next softApConfig restarts it.
     */
    public void stopSoftApConfig() {
        if (apCountDownTimer != null) {
            apCountDownTimer.cancel();
        }
        isApConfig = false;
        softApConfig.clear();
    }

    /**
     * Created by the first soft-AP setup and reused: later setups cancel and restart it.
     */
    CountDownTimer apCountDownTimer;

    /**
     * imp and ykanCtrl are built in init, and softApConfig, reInit and onBBC call them, so these
     * paths must not run before init.
     */
    YkanIRInterfaceImpl imp;
    YkanCtrlImpl ykanCtrl;
    /**
     * Replaced by each TCP connect to the device hotspot; the WiFiStatus code 2 branch disconnects
     * the current one once the device has answered.
     */
    NettyTcpClient nettyTcpClient;
    /**
     * Kept so stopSmartConfig can interrupt the task of the latest smartConfig run.
     */
    EsptouchTask mEsptouchTask;
    /**
     * True while a soft-AP setup runs; it blocks a second start and gates the WiFiStatus code 0
     * handling in onBBC.
     */
    public boolean isApConfig = false;

    /**
     * model is used as the SSID of the device hotspot to join. It and the activity are stored even
     * while a setup is already running, then the call returns if one is; otherwise the polling
     * timer starts and a worker thread gets a did and joins the hotspot.
     */
    public void softApConfig(final Activity context, final String ssid, final String psw, final String model) {
        if (softApConfig != null) {
            softApConfig.setModel(model);
            softApConfig.setActivity(context);
        }
        if (isApConfig) return;
        isApConfig = true;
        if (apCountDownTimer == null) {
            // A 90 s window polled every 3 s, about 30 ticks; each tick reads the current Wi-Fi
            // name and moves the setup one step depending on which network the phone is on.
            apCountDownTimer = new CountDownTimer(90 * 1000, 3 * 1000) {
                @Override
                public void onTick(long l) {
                    String name = NetUtils.getCurentWifiSSID(context);
                    Logger.e("check wifi:" + name);
                    // Ticks in roughly the first 13 s are skipped: 90000 - 13000 = 77000, so
                    // remaining times of about 90000, 87000, 84000, 81000 and 78000 ms return
                    // here, giving the worker thread time to join the hotspot.
                    if (l > 90 * 1000 - 13 * 1000) {
                        return;
                    }
                    // On a network whose name contains "YKK-": with no pk yet, a TCP link to the
                    // device is opened on the activity's UI thread; once pk is known, the phone
                    // switches back to the home network saved in softApConfig.
                    if (!TextUtils.isEmpty(name) && name.contains("YKK-")) {

                        if (TextUtils.isEmpty(softApConfig.getPk())) {
                            //用来连接TCP
                            if (softApConfig.getActivity() != null && !softApConfig.getActivity().isFinishing()) {
                                softApConfig.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        nettyTcpClient = new NettyTcpClient(softApConfig);
                                        nettyTcpClient.connect();
                                    }
                                });
                            }
                        } else {
                            //用来连接wifi
                            if (softApConfig != null && !TextUtils.isEmpty(softApConfig.getSsid())) {
                                WifiConfiguration exsits = WifiSupport.isExsits(softApConfig.getSsid(), app);
                                if (exsits == null) {
                                    WifiSupport.addNetWork(WifiSupport.createWifiConfig(softApConfig.getSsid(), softApConfig.getPsw(),
                                            WifiSupport.WifiCipherType.WIFICIPHER_WPA), app);
                                } else {
                                    WifiSupport.addNetWork(exsits, app);
                                }
                            }
                        }
                    } else if (!TextUtils.isEmpty(name) && name.contains("unknown ssid") && !TextUtils.isEmpty(softApConfig.getPk())) {
                        WifiConfiguration exsits = WifiSupport.isExsits(softApConfig.getSsid(), app);
                        if (exsits == null) {
                            WifiSupport.addNetWork(WifiSupport.createWifiConfig(softApConfig.getSsid(), softApConfig.getPsw(),
                                    WifiSupport.WifiCipherType.WIFICIPHER_WPA), app);
                        } else {
                            WifiSupport.addNetWork(exsits, app);
                        }
                    } else {
                        // On any other named network with pk known, WANManager is asked for the
                        // status of the new did.
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(softApConfig.getPk())) {
                            Logger.e("queryStatus did:" + softApConfig.getDid());
                            WANManager.instanceWANManager().queryStatus(softApConfig.getDid());
                        }
                    }
                }

                @Override
                public void onFinish() {
                }
            }.start();
        } else {
            if (1 != 0) {
                apCountDownTimer.cancel();
                apCountDownTimer.start();
            }
        }

        //APP->获取DID ->保存参数至本地（SSID、PSW）->设置热点（wifi切换）

        final Activity activity = context;

        // Network work runs off the caller's thread: broadcast SoftApConfigStart, request a did
        // from the server, then join the hotspot.
        new Thread(new Runnable() {
            @Override
            public void run() {
                onBBC(MsgType.SoftApConfigStart, null, null);
                Log.e(TAG, "开始配网");
                final SoftApConfigResult result = new SoftApConfigResult();
                Log.e(TAG, "获取DID");
                BaseR<DidResult> did = imp.getDid();
                // stopSoftApConfig during the blocking getDid call clears isApConfig; returning
                // here keeps a stopped setup from writing into the cleared softApConfig.
                if (!isApConfig) {
                    return;
                }
                // A null reply, null data or an empty did ends the setup with errCode -7 inside a
                // message of code -1 and frees isApConfig for a retry.
                if (did == null || did.getData() == null || TextUtils.isEmpty(did.getData().getDid())) {
                    Log.e(TAG, "DID获取失败");
                    result.setErrCode(-7);
                    result.setMsg("DID获取失败");
                    onBBC(MsgType.SoftApConfigResult, new YkMessage(-1, "", result), null);
                    isApConfig = false;
                    return;
                }
                String str = did.getData().getDid();
                softApConfig.setDid(str);
                Log.e(TAG, "获得DID：" + str);
                // did, uid, home SSID and password are stored before joining the hotspot, because
                // the TCP link and the later steps read them from softApConfig.
                softApConfig.setUid(Utility.getUid(activity));
                softApConfig.setSsid(ssid);
                softApConfig.setPsw(psw);
                Log.e(TAG, "连接热点");

                // The hotspot is joined without a password: an unsaved network is created as open,
                // and a saved configuration with the same SSID is reused.
                WifiConfiguration exsits = WifiSupport.isExsits(model, activity);
                if (exsits == null) {
                    WifiSupport.addNetWork(WifiSupport.createWifiConfig(model, "", WifiSupport.WifiCipherType.WIFICIPHER_NOPASS), activity);
                } else {
                    WifiSupport.addNetWork(exsits, activity);
                }

            }
        }).start();

    }

    /**
     * Broadcast-based setup on a new thread. calvirioSDKListener, which may be null, gets every
     * message in addition to the registered listeners and is also handed to LANManager.
     */
    public void smartConfig(final Context context, String psw, final CalvirioSDKListener calvirioSDKListener) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                LANManager.instanceLANManager().setSdkListener(calvirioSDKListener);
                onBBC(MsgType.StartSmartConfig, null, calvirioSDKListener);
                WifiManager wifi_service = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifi_service.getConnectionInfo();
                final SmartConfigResult configResult = new SmartConfigResult();
                // WifiInfo.getFrequency exists from API 21, so older devices skip this check. A
                // frequency strictly between 4900 and 5900 MHz, such as 5180, is a 5 GHz link and
                // ends the run with errcode 1 and the reason text in the mac field; 2437 passes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int frequency = wifiInfo.getFrequency();
                    if (frequency > 4900 && frequency < 5900) {
                        configResult.setResult(false);
                        configResult.setMac("不支持5G");
                        configResult.setErrcode(1);
                        LogU.i(MsgType.SmartConfigResult.name(), "不支持5G");
                        onBBC(MsgType.SmartConfigResult, new YkMessage(-1, new Gson().toJson(configResult)), calvirioSDKListener);
                        return;
                    }
                }

                List<IEsptouchResult> resultList;
                // Quotes are stripped as in getSsid so the task gets the bare network name; the
                // BSSID of the current access point is passed along with the password.
                String ssid = wifiInfo.getSSID();
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                String bssid = wifiInfo.getBSSID();
                LogU.i(MsgType.StartSmartConfig.name(), ssid + "&" + bssid + "&" + psw);
                mEsptouchTask = new EsptouchTask(ssid, bssid, psw, context);
                // Each device is reported as soon as it answers, before the run ends: its BSSID is
                // upper-cased with colons removed, so aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF, and
                // handed to LANManager.putSc.
                mEsptouchTask.setEsptouchListener(new IEsptouchListener() {
                    @Override
                    public void onEsptouchResultAdded(final IEsptouchResult result) {
                        configResult.setResult(result.isSuc());
                        configResult.setIp(result.getInetAddress().getHostAddress());
                        configResult.setMac(result.getBssid().toUpperCase().replaceAll(":", ""));
                        if (LANManager.instanceLANManager() != null) {
                            LANManager.instanceLANManager().putSc(configResult.getMac());
                        }
                    }
                });
                // Blocks until 5 devices answer, the task times out or stopSmartConfig interrupts
                // it; a null list is reported as the setup port being taken, with errcode 1.
                resultList = mEsptouchTask.executeForResults(5);
                if (resultList == null) {
                    configResult.setResult(false);
                    configResult.setMac("配网端口被占用");
                    configResult.setErrcode(1);
                    LogU.i(MsgType.SmartConfigResult.name(), "配网端口被占用");
                    onBBC(MsgType.SmartConfigResult, new YkMessage(-1, new Gson().toJson(configResult), configResult), calvirioSDKListener);
                    return;
                }

                // Cancelled results are skipped. A success only records ip and mac and passes the
                // upper-cased mac to LANManager, with no SmartConfigResult sent from here; a
                // failure sends SmartConfigResult with code 1002.
                for (IEsptouchResult result : resultList) {
                    if (!result.isCancelled()) {
                        configResult.setResult(result.isSuc());
                        if (result.isSuc()) {
                            configResult.setIp(result.getInetAddress().getHostAddress());
                            configResult.setMac(result.getBssid());
                            if (LANManager.instanceLANManager() != null) {
                                LANManager.instanceLANManager().putSc(configResult.getMac().toUpperCase());
                            }
                        } else {
                            configResult.setResult(false);
                            configResult.setMac("配网超时");
                            configResult.setErrcode(1);
                            onBBC(MsgType.SmartConfigResult, new YkMessage(1002, new Gson().toJson(configResult)), calvirioSDKListener);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Time of the last WiFiStatus code 0 message with data; another one within 1000 ms schedules
     * no TCP connect.
     */
    long lastWfiTime = 0;

    /**
     * Single dispatch point for SDK events. WiFiStatus messages are consumed here to drive soft-AP
     * setup and never reach listeners. Every other type goes to each registered listener, then
     * gets the follow-up work for its type, a crash-log entry when its code is non-zero, and
     * finally the explicit listener argument, which hears it twice if it is also registered.
     */
    public void onBBC(final MsgType type, final YkMessage msg, CalvirioSDKListener listener) {
        Logger.e("onBBC", type.toString());
        if (type == MsgType.WiFiStatus) {
            // For WiFiStatus, msg must not be null, since its code is read first. Code 0 carries a
            // WifiBean, code 2 carries JSON text in msg, and code 3 reads nothing from the
            // message.
            switch (msg.getCode()) {
                case 0:
                    if (!isApConfig) {
                        return;
                    }
                    long time = System.currentTimeMillis();
                    if (msg.getCode() == 0 && msg.getData() != null) {
                        // Debounce: messages at 0 and 600 ms schedule one connect, since
                        // lastWfiTime moves with each message that has data. The connect waits
                        // 2000 ms, runs on the setup activity's UI thread, and is skipped if
                        // softApConfig was cleared or the activity is finishing.
                        if (time - lastWfiTime > 1000 && !TextUtils.isEmpty(((WifiBean) msg.getData()).getWifiName())) {
                            if (softApConfig.isEmpty()) return;
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (softApConfig.getActivity() != null && !softApConfig.getActivity().isFinishing()) {
                                        softApConfig.getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                nettyTcpClient = new NettyTcpClient(softApConfig);
                                                nettyTcpClient.connect();
                                            }
                                        });
                                    }
                                }
                            }, 2000);
                        }
                        lastWfiTime = time;
                    }
                    break;
                case 2:
                    // The reply is parsed only if it mentions "mac". With a MAC present, the old
                    // remotes for that MAC are removed and pk and d_type are stored, which moves
                    // the timer from opening TCP to joining the home network.
                    if (msg.getMsg().contains("mac")) {
                        ApReturn ar = new Gson().fromJson(msg.getMsg(), ApReturn.class);
                        Log.e(TAG, "获得注册信息");
                        if (ar != null && !TextUtils.isEmpty(ar.getMac())) {
                            // 删除该MAC下已有的遥控
                            if (app != null) {
                                Utility.deleteRemoteByMac(app, ar.getMac());
                            }


                            softApConfig.setPk(ar.getPk());
                            softApConfig.setD_type(ar.getD_type());
                            // The TCP link to the hotspot is closed once the registration is in
                            // hand.
                            if (nettyTcpClient != null) {
                                nettyTcpClient.disconnect();
                                Log.e(TAG, "断开TCP");
                            }
                            // The registration is written as JSON into the stored app info, with
                            // d_type as model and pk as alias; LitePalUtils.getAppInfo must return
                            // a row, since update is called on it.
                            YkDevice device = new YkDevice();
                            device.setModel(ar.getD_type());
                            device.setMac(ar.getMac());
                            device.setDid(softApConfig.getDid());
                            device.setAlias(ar.getPk());
                            YKAppInfo appInfo = LitePalUtils.getAppInfo();
                            appInfo.setConfig(new Gson().toJson(device));
                            appInfo.update(appInfo.getId());

                            // The device row is saved through inputYkDeviceToDB, replacing any
                            // older row for that MAC, and handed to WANManager under the new did;
                            // the name that is saved is d_type.
                            YkDevice ykDevice = new YkDevice();
                            ykDevice.setDid(softApConfig.getDid());
                            ykDevice.setMac(ar.getMac());
                            ykDevice.setName("YKK");
                            //保存到本地 设备名 以及订阅
                            ykDevice.setName(ar.getD_type());

                            instance().inputYkDeviceToDB(ykDevice, false);
                            if (WANManager.instanceWANManager() != null) {
                                Log.e(TAG, "订阅");
                                WANManager.instanceWANManager().putDevice(softApConfig.getDid(), ykDevice);
                            }


                            // After recording MAC and did, the phone is sent back to the home
                            // network saved in softApConfig, as WPA, reusing a saved configuration
                            // when one exists.
                            setConfigMac(ar.getMac(), softApConfig.getDid());
                            Log.e(TAG, "连接WI-FI");
                            WifiConfiguration exsits = WifiSupport.isExsits(softApConfig.getSsid(), app);
                            if (exsits == null) {

                                WifiSupport.addNetWork(WifiSupport.createWifiConfig(softApConfig.getSsid(), softApConfig.getPsw(),
                                        WifiSupport.WifiCipherType.WIFICIPHER_WPA), app);
                            } else {
                                WifiSupport.addNetWork(exsits, app);
                            }
                        }
                    }

                    break;
                case 3:
                    // Code 3 rejoins the open hotspot named by model, but only while no pk exists;
                    // after registration it does nothing.
                    String model = softApConfig.getModel();
                    if (TextUtils.isEmpty(softApConfig.getPk())) {
                        WifiConfiguration exsits = WifiSupport.isExsits(model, app);
                        if (exsits == null) {
                            WifiSupport.addNetWork(WifiSupport.createWifiConfig(model, "", WifiSupport.WifiCipherType.WIFICIPHER_NOPASS), app);
                        } else {
                            WifiSupport.addNetWork(exsits, app);
                        }
                    }

                    break;
            }
            return;
        }


        if (sdkListenerList.size() > 0) {
            for (CalvirioSDKListener sdkListener : sdkListenerList) {
                if (sdkListener != null) {
                    sdkListener.onReceiveMsg(type, msg);
                }
            }
        }

        // A finished soft-AP setup subscribes the did on WAN and, when d_type is set, registers
        // the device with the server on a worker thread. tid is DEVICE_TYPE_YK_AIR for "YKK_AC"
        // and DEVICE_TYPE_YK_APPLE_V1 otherwise, and a d_type containing "RF" gives "3" instead of
        // "1", so "YKK_RF" maps to APPLE_V1 with "3".
        if (type == MsgType.SoftApConfigResult) {
            if (msg != null && msg.getData() != null && msg.getData() instanceof SoftApConfigResult) {
                final SoftApConfigResult data = (SoftApConfigResult) msg.getData();
                if (WANManager.instanceWANManager() != null) {
                    WANManager.instanceWANManager().subDid(data.getDid());
                }

                if (!TextUtils.isEmpty(data.getD_type())) {
                    final List<SycDevice> devices = new ArrayList<>();
                    int tid;
                    if ("YKK_AC".equals(data.getD_type())) {
                        tid = Contants.DEVICE_TYPE_YK_AIR;
                    } else {
                        tid = Contants.DEVICE_TYPE_YK_APPLE_V1;
                    }
                    SycDevice device = new SycDevice(data.getMac(), data.getDid(),
                            tid, data.getD_type().contains("RF") ? "3" : "1", data.getD_type(),
                            "", instance().getSoftApConfig().getPk());
                    devices.add(device);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ykanCtrl.userDevicesAdd(new Gson().toJson(devices));
                        }
                    }).start();
                }
            }
        }


        // A device coming online is subscribed through subDid2 with its whole record, not just the
        // did.
        if (type == MsgType.DeviceOnline) {
            if (msg != null && msg.getData() != null && msg.getData() instanceof YkDevice) {
                if (WANManager.instanceWANManager() != null) {
                    final YkDevice data = (YkDevice) msg.getData();
                    WANManager.instanceWANManager().subDid2(data.getDid(), data);
                }
            }
        }


        // Every message with a non-zero code is stored in the crash log under "Other", whatever
        // its type.
        if (msg != null && msg.getCode() != 0)
            DBUtils.saveCrashLog("Other", msg.toString());
        if (listener != null) {
            listener.onReceiveMsg(type, msg);
        }
    }

    /**
     * Passes app to both manager factories, so it must be called after initialize or init has set
     * app; the same callback serves LAN and WAN events.
     */
    public Calvirio setListener(DeviceCallBack callBack) {
        LANManager.instanceLANManager(app).setCallBack(callBack);
        WANManager.instanceWANManager(app).setCallBack(callBack);
        return this;
    }

    public void clearCrashLog() {
        DataSupport.deleteAll(CrashLog.class);
    }

    public String getErrorLog() {
        return new Gson().toJson(DataSupport.findAll(CrashLog.class));
    }

    /**
     * Counts first so that an empty table returns an empty string instead of serializing a missing
     * row.
     */
    public String getLastErrorLog() {
        int count = DataSupport.count(CrashLog.class);
        if (count > 0) {
            return new Gson().toJson(DataSupport.findLast(CrashLog.class));
        }
        return "";
    }

    String getMUrl() {
        return "ssl://" + HOST + ":" + PORT;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * True when at least one device row is stored, or when the remote-control business layer
     * reports at least one shared remote.
     */
    public boolean hasYkDevice(Context context) {
        List<YkDevice> deviceList = Calvirio.instance().exportDeviceListFromDB();
        List<RemoteControl> shareList = new BusinessRemoteControl(context).getShareCtrl();
        return deviceList != null && deviceList.size() > 0 || shareList != null && shareList.size() > 0;
    }


    /**
     * Set only by reInit after a valid host and port; most query and send methods return without
     * notice while it is false.
     */
    boolean isInit = false;

    /**
     * Throws RuntimeException for a null context or an empty id or secret, then builds both
     * service clients before reInit, whose thread uses imp. It returns at once, and the outcome
     * arrives later as an Init message.
     */
    public Calvirio init(Application context, String appId, String appSecret) {
        if (context == null) {
            throw new RuntimeException("Context不能为空");
        } else if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("appId不能为空");
        } else if (TextUtils.isEmpty(appSecret)) {
            throw new RuntimeException("appSecret不能为空");
        }
        APP_ID = appId;
        APP_SECRET = appSecret;
        imp = new YkanIRInterfaceImpl();
        ykanCtrl = new YkanCtrlImpl(context);
        reInit();
        app = context;
        return this;
    }

    /**
     * Can be called again to retry. With host and port present it sets the WAN server URI and
     * calls startService before setting isInit, because startService acts only while isInit is
     * false. An empty host or port 0 sends Init with -4; no data but an error code sends Init with
     * that code; no data and code 0 sends Other; a null reply sends nothing.
     */
    public void reInit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseR<InitR> r = imp.init(APP_ID);
                if (r != null && r.getData() != null) {
                    PORT = r.getData().getPort();
                    HOST = r.getData().getHost();
                    if (TextUtils.isEmpty(HOST) || PORT == 0) {
                        onBBC(MsgType.Init, new YkMessage(-4, "数据请求错误"), null);
                    } else {
                        WANManager.serverUri = "ssl://" + HOST + ":" + PORT;
                        startService();
                        isInit = true;
                        onBBC(MsgType.Init, new YkMessage(0, ""), null);
                    }
                } else if (r != null && r.getErrorCode() != 0) {
                    onBBC(MsgType.Init, new YkMessage(r.getErrorCode(), r.getMessage()), null);
                } else if (r != null && r.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(r.getErrorCode(), r.getMessage()), null);
                }
            }
        }).start();
    }

    /**
     * Same shape as the queries below: return at once before init, run the request on a new
     * thread, and report through onBBC. With data it sends RemoteInfo carrying the RemoteCtrl,
     * with an error code RemoteInfo with that code, otherwise Other; a null reply sends nothing.
     */
    public void remoteInfo(final String bid, final int rtype) {
        if (!isInit) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseR<RemoteCtrl> r = imp.remoteInfo(bid, rtype);
                if (r != null && r.getData() != null) {
                    YkMessage message = new YkMessage(r.getErrorCode(), r.getMessage());
                    message.setData(r.getData());
                    onBBC(MsgType.RemoteInfo, message, null);
                } else if (r != null && r.getErrorCode() != 0) {
                    onBBC(MsgType.RemoteInfo, new YkMessage(r.getErrorCode(), r.getMessage()), null);
                } else if (r != null && r.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(r.getErrorCode(), r.getMessage()), null);
                }
            }
        }).start();
    }


    /**
     * The results are copied into a new ArrayList, so listeners get a plain List of MatchingData
     * under Matching; getResult must not be null when data is present.
     */
    public void getMatchingResult(final int controller, final int bcode) {
        if (!isInit) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseR<MatchingResult> matchingResult = imp.getMatchingResult(controller, bcode);
                if (matchingResult != null && matchingResult.getData() != null) {
                    YkMessage message = new YkMessage(matchingResult.getErrorCode(), matchingResult.getMessage());
                    List<MatchingData> list = new ArrayList<MatchingData>();
                    for (MatchingData data : matchingResult.getData().getResult()) {
                        list.add(data);
                    }
                    message.setData(list);
                    onBBC(MsgType.Matching, message, null);
                } else if (matchingResult != null && matchingResult.getErrorCode() != 0) {
                    onBBC(MsgType.Matching, new YkMessage(matchingResult.getErrorCode(), matchingResult.getMessage()), null);
                } else if (matchingResult != null && matchingResult.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(matchingResult.getErrorCode(), matchingResult.getMessage()), null);
                }
            }
        }).start();
    }

    /**
     * Three-argument form of the same request; its results and errors arrive as SecondMatching
     * instead of Matching.
     */
    public void getMatchingResult(final int aircondition, final int controller, final int bcode) {
        if (!isInit) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseR<MatchingResult> matchingResult = imp.getMatchingResult(aircondition, controller, bcode);
                if (matchingResult != null && matchingResult.getData() != null) {
                    YkMessage message = new YkMessage(matchingResult.getErrorCode(), matchingResult.getMessage());
                    List<MatchingData> list = new ArrayList<MatchingData>();
                    for (MatchingData data : matchingResult.getData().getResult()) {
                        list.add(data);
                    }
                    message.setData(list);
                    onBBC(MsgType.SecondMatching, message, null);
                } else if (matchingResult != null && matchingResult.getErrorCode() != 0) {
                    onBBC(MsgType.SecondMatching, new YkMessage(matchingResult.getErrorCode(), matchingResult.getMessage()), null);
                } else if (matchingResult != null && matchingResult.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(matchingResult.getErrorCode(), matchingResult.getMessage()), null);
                }
            }
        }).start();
    }

    /**
     * areaId is sent as a string; providers arrive as a List of Operators under Provider.
     */
    public void getProvidersByAreaId(final int areaId) {
        if (!isInit) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseR<OperatorResult> operatorProviders = imp.getProvidersByAreaId(areaId + "");
                if (operatorProviders != null && operatorProviders.getData() != null) {
                    YkMessage message = new YkMessage(operatorProviders.getErrorCode(), operatorProviders.getMessage());
                    List<Operators> list = new ArrayList<Operators>();
                    for (Operators data : operatorProviders.getData().getResult()) {
                        list.add(data);
                    }
                    message.setData(list);
                    onBBC(MsgType.Provider, message, null);
                } else if (operatorProviders != null && operatorProviders.getErrorCode() != 0) {
                    onBBC(MsgType.Provider, new YkMessage(operatorProviders.getErrorCode(), operatorProviders.getMessage()), null);
                } else if (operatorProviders != null && operatorProviders.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(operatorProviders.getErrorCode(), operatorProviders.getMessage()), null);
                }
            }
        }).start();
    }

    /**
     * areaId 0 reports as Province and any other value as City, for results and errors alike.
     */
    public void getArea(final int areaId) {
        if (!isInit) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseR<AreaResult> areas = imp.getAreas(areaId);
                if (areas != null && areas.getData() != null) {
                    YkMessage message = new YkMessage(areas.getErrorCode(), areas.getMessage());
                    List<Area> list = new ArrayList<Area>();
                    for (Area data : areas.getData().getResult()) {
                        list.add(data);
                    }
                    message.setData(list);
                    onBBC(areaId == 0 ? MsgType.Province : MsgType.City, message, null);
                } else if (areas != null && areas.getErrorCode() != 0) {
                    onBBC(areaId == 0 ? MsgType.Province : MsgType.City, new YkMessage(areas.getErrorCode(), areas.getMessage()), null);
                } else if (areas != null && areas.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(areas.getErrorCode(), areas.getMessage()), null);
                }
            }
        }).start();
    }


    /**
     * The whole DeviceTypeResult is passed as data under Types.
     */
    public void getDeviceType() {
        if (!isInit) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseR<DeviceTypeResult> deviceType = imp.getDeviceType();
                if (deviceType != null && deviceType.getData() != null) {
                    YkMessage message = new YkMessage(deviceType.getErrorCode(), deviceType.getMessage());
                    message.setData(deviceType.getData());
                    onBBC(MsgType.Types, message, null);
                } else if (deviceType != null && deviceType.getErrorCode() != 0) {
                    onBBC(MsgType.Types, new YkMessage(deviceType.getErrorCode(), deviceType.getMessage()), null);
                } else if (deviceType != null && deviceType.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(deviceType.getErrorCode(), deviceType.getMessage()), null);
                }
            }
        }).start();
    }

    /**
     * The whole BrandResult for the type is passed as data under Brands.
     */
    public void getBrandsByType(final int type) {
        if (!isInit) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseR<BrandResult> brandsByType = imp.getBrandsByType(type);
                if (brandsByType != null && brandsByType.getData() != null) {
                    YkMessage message = new YkMessage(brandsByType.getErrorCode(), brandsByType.getMessage());
                    message.setData(brandsByType.getData());
                    onBBC(MsgType.Brands, message, null);
                } else if (brandsByType != null && brandsByType.getErrorCode() != 0) {
                    onBBC(MsgType.Brands, new YkMessage(brandsByType.getErrorCode(), brandsByType.getMessage()), null);
                } else if (brandsByType != null && brandsByType.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(brandsByType.getErrorCode(), brandsByType.getMessage()), null);
                }
            }
        }).start();
    }

    /**
     * Loads the remote and all its commands by rid, commands ordered by stand_key descending, and
     * calls initAirCmd for be_rc_type 7; returns null when no remote has that rid.
     */
    public RemoteCtrl getRcData(final String rid) {
        RemoteCtrl remoteCtrl = DataSupport.where("rid = ?", rid).findFirst(RemoteCtrl.class);
        if (remoteCtrl != null) {
            remoteCtrl.setRcCmd(DataSupport.where("rid = ?", rid).order("stand_key desc").find(RcCmd.class));
            // 7 为空调类型
            if (remoteCtrl.getBe_rc_type() == 7) {
                remoteCtrl.initAirCmd();
            }
        }
        return remoteCtrl;
    }

    public List<RemoteCtrl> getRcList() {
        return DataSupport.findAll(RemoteCtrl.class);
    }

    /**
     * 发送空调摇头命令
     *
     * @param did
     * @param rid
     * @param swing 选择方向
     * @param is_on 是否转动
     */
    public void sendAirCmd(String did, String rid, Swing swing, boolean is_on) {
        // A null swing sends nothing. The command has six underscore-separated slots with * for
        // unchanged ones: Hor with is_on gives *_*_*_u1_*_*, and any other swing with is_on false
        // gives *_*_*_*_l0_*. It is sent as rc_type 7.
        if (swing == null) return;
        String mode = "*_*_*_";
        String speed = "_*_*";
        sendCmd(did, rid, (swing == Swing.Hor
                ? mode + (is_on ? "u1" : "u0") + speed
                : mode + "*_" + (is_on ? "l1" : "l0") + "_*"), 7);
    }

    /**
     * 空调按键发送
     * 模式：制冷 cold 制热 hot 自动 auto 除湿 dry 送风 wind
     * 风速：0-3
     *
     * @param did      设备ID
     * @param rid      遥控RID
     * @param airOrder 空调状态
     */
    public void sendAirCmd(String did, String rid, AirOrder airOrder) {
        // Builds mode_speed_temp_ver_hor_p0, where an unmatched value leaves its slot empty: cold,
        // speed "2", temp "26", verticalOn and horizontalOff give r_s2_26_u1_l0_p0. A null
        // airOrder sends nothing, and mode, speed, ver and hor must be non-null, since a switch on
        // a null String throws NullPointerException.
        String temp = "", ver = "", hor = "", mode = "", speed = "";
        if (airOrder != null && !TextUtils.isEmpty(airOrder.getTemp())) {
            temp = airOrder.getTemp();
        }
        if (airOrder != null) {
            switch (airOrder.getMode()) {
                case "cold":
                    mode = "r";
                    break;
                case "hot":
                    mode = "h";
                    break;
                case "auto":
                    mode = "a";
                    break;
                case "dry":
                    mode = "d";
                    break;
                case "wind":
                    mode = "w";
                    break;
            }
            switch (airOrder.getSpeed()) {
                case "0":
                    speed = "s0";
                    break;
                case "1":
                    speed = "s1";
                    break;
                case "2":
                    speed = "s2";
                    break;
                case "3":
                    speed = "s3";
                    break;
            }
            switch (airOrder.getVer()) {
                case "verticalOff":
                    ver = "u0";
                    break;
                case "verticalOn":
                    ver = "u1";
                    break;
            }
            switch (airOrder.getHor()) {
                case "horizontalOff":
                    hor = "l0";
                    break;
                case "horizontalOn":
                    hor = "l1";
                    break;
            }

            String cmd = mode + "_" + speed + "_" + temp + "_" + ver + "_" +
                    hor + "_" + "p0";
            sendCmd(did, rid, cmd, 7);
        }
    }

    /**
     * Does nothing before init; otherwise wraps rid, key and type in an Order and hands it to
     * WANManager for the did.
     */
    public void sendCmd(String did, String rid, String cmd, int rc_type) {
        if (!isInit) return;
        Order order = new Order(rid, cmd, rc_type);
        WANManager.instanceWANManager().sendOrder(did, order);
    }

    /**
     * Routes by the remote's share flag: is_share 1 goes through sendShareCmd with the remote's
     * device_id, anything else through the six-argument sendCmd; a null remoteControl sends
     * nothing.
     */
    public void sendCmd(RemoteControl remoteControl, String did, String rid, String cmd, int rc_type, String bcode, String rf_body) {
        if (remoteControl != null) {
            // Remotes whose rf_body equals this fixed code get a one-second repeat guard before
            // the same routing.
            if (!("0066EC1D70801408910202D0AEE0350000F410E2422000814260481B424A961A3FF0631063120B089F6C2929C00401532000B4000001000022080055060000000023A421540006000000000000000060FF00001F1050A117000030008A187F7F".equals(remoteControl.getRf_body()))) {
                if (remoteControl.getIs_share() != 1) {
                    sendCmd(did, rid, cmd, rc_type, bcode, rf_body);
                } else {
                    sendShareCmd(did, rid, cmd, rc_type, bcode, rf_body, remoteControl.getDevice_id(), remoteControl.getIs_share());
                }
            } else {
                // 该码在1秒内重复发送时忽略
                long now = System.currentTimeMillis();
                // lastTime moves even for a dropped press, so presses at 0, 600 and 1300 ms send
                // only the first: 600 is 600 ms after 0, and 1300 is 700 ms after 600.
                if (now - lastTime < 1000) {
                    lastTime = now;
                    return;
                }
                lastTime = now;
                if (remoteControl.getIs_share() == 1) {
                    sendShareCmd(did, rid, cmd, rc_type, bcode, rf_body, remoteControl.getDevice_id(), remoteControl.getIs_share());
                } else {
                    sendCmd(did, rid, cmd, rc_type, bcode, rf_body);
                }
            }
        }
    }

    /**
     * One timestamp shared by every remote with the guarded code, not kept per remote.
     */
    long lastTime = 0;

    /**
     * With both bcode and rfBody present, it sends an Order carrying them, plus the share flag and
     * UserRCId when isSharable is 1. If either is null it falls back to the four-argument sendCmd,
     * which carries no share data.
     */
    public void sendShareCmd(String did, String rid, String cmd, int rc_type, String bcode, String rfBody, String UserRCId, int isSharable) {
        Logger.e("sendCmd: did: " + did + " rid: " + rid + " key: " + cmd + " type: " + rc_type + " studyId: " + bcode + " rf: " + rfBody);
        if (!isInit) return;
        if (bcode == null || rfBody == null) {
            sendCmd(did, rid, cmd, rc_type);
        } else {
            Order order = new Order(rid, cmd, rc_type, bcode, rfBody);
            if (isSharable == 1) {
                order.setShare(true);
                order.setUserRCId(UserRCId);
            }
            WANManager.instanceWANManager().sendOrder(did, order);
        }
    }

    /**
     * Uses the learned-code Order only when both bcode and rfBody are non-null; otherwise it sends
     * the plain four-argument form.
     */
    public void sendCmd(String did, String rid, String cmd, int rc_type, String bcode, String rfBody) {
        Logger.e("sendCmd: did: " + did + " rid: " + rid + " key: " + cmd + " type: " + rc_type + " studyId: " + bcode + " rf: " + rfBody);
        if (!isInit) return;
        if (bcode == null || rfBody == null) {
            sendCmd(did, rid, cmd, rc_type);
        } else {
            Order order = new Order(rid, cmd, rc_type, bcode, rfBody);
            WANManager.instanceWANManager().sendOrder(did, order);
        }
    }

    /**
     * Runs from reInit while isInit is still false: it registers this object for network changes
     * and starts WanService through app. Once isInit is true it does nothing, so a later
     * successful reInit does not start the service again.
     */
    private void startService() {
        if (!isInit) {
            NetStateChangeReceiver.registerObserver(this);
            app.startService(new Intent(app, WanService.class));
        }
    }

    /**
     * Empty list before init; afterwards the devices held by WANManager.
     */
    public List<YkDevice> getDeviceList() {
        if (!isInit) return new ArrayList<>();
        return WANManager.instanceWANManager().getWanDevices();
    }

    /**
     * Asks WANManager for the status of the given devices only when the SDK is initialized and the
     * WAN link exists and is connected; each failed check is only logged.
     */
    public void loadDevices(List<YkDevice> devices) {
        if (!isInit) {
            Logger.e("SDK未初始化");
            return;
        }
        if (WANManager.instanceWANManager() == null) {
            Logger.e("远程链接未建立");
            return;
        }
        if (!WANManager.instanceWANManager().isConnect()) {
            Logger.e("远程链接未连接");
            return;
        }
        WANManager.instanceWANManager().queryStatus(devices);
    }

    /**
     * Queries the status of every device stored locally.
     */
    public void loadDevices() {
        loadDevices(exportDeviceListFromDB());
    }


    public List<YkDevice> exportDeviceListFromDB() {
        return DataSupport.findAll(YkDevice.class);
    }

    /**
     * First stored device with this MAC, or null when there is none.
     */
    public YkDevice getDevice(String mac) {
        return DataSupport.where("mac = ?", mac).findFirst(YkDevice.class);
    }

    /**
     * Empty string when nothing is stored; otherwise a JSON array with only the did, mac and name
     * of each device.
     */
    public String exportDeviceListStringFromDB() {
        String result = "";
        List<YkDevice> list = exportDeviceListFromDB();
        if (list != null && list.size() > 0) {
            List<JsonDevice> devices = new ArrayList<>();
            for (YkDevice device : list) {
                devices.add(new JsonDevice(device.getDid(), device.getMac(), device.getName()));
            }
            result = new Gson().toJson(devices);
        }
        return result;
    }


    //使得设备归零
    public void resetApple(String did, String mac) {
        // Each of these device actions builds a new Driver for the given did and mac and makes one
        // call on it; nothing is kept between calls.
        new Driver(did, mac).init();
    }

    //测试
    public void test(String did, String mac) {
        new Driver(did, mac).lightTest();
    }

    //设备信息检查
    public void deviceInfo(String did, String mac) {
        new Driver(did, mac).deviceInfo();
    }

    public void ctrlList(String did, String mac, String bcode, int stdkey) {
        new Driver(did, mac).readRcStatus(bcode, stdkey);
    }

    //设备电力
    public void devicePower(String did, String mac) {
        new Driver(did, mac).devicePower();
    }

    //检查版本
    public void checkDeviceVersion(String did, String mac) {
        new Driver(did, mac).checkVersion();
    }

    //灯光控制-启动
    public void lightOn(String did, String mac) {
        new Driver(did, mac).light(true);
    }

    //灯光控制-结束
    public void lightOff(String did, String mac) {
        new Driver(did, mac).light(false);
    }

    //固件升级
    public void updateDevice(String did, String mac) {
        new Driver(did, mac).update();
    }

    /**
     * Removes the device from WANManager and from the local table on the caller's thread, then
     * asks the server to delete it by MAC on a new thread with a new YkanCtrlImpl; the server's
     * answer is not checked.
     */
    public void deleteDevice(final String mac) {
        WANManager.instanceWANManager().delDevice(mac);
        DataSupport.deleteAll(YkDevice.class, "mac =?", mac);

        new Thread(new Runnable() {
            @Override
            public void run() {
                YkanCtrlImpl ykanCtrl = new YkanCtrlImpl(app);
                com.zalsatec.ykds.sys.utils.Logger.e("userDevicesDel:", "4");
                ykanCtrl.userDevicesDel(mac);
            }
        }).start();

    }

    /**
     * Removes the remote and its commands by rid; saveRc relies on this so a re-saved remote keeps
     * no old commands.
     */
    public void deleteRc(String rid) {
        DataSupport.deleteAll(RemoteCtrl.class, "rid =?", rid);
        DataSupport.deleteAll(RcCmd.class, "rid =?", rid);
    }

    /**
     * Replaces by rid: the old rows go first, then each command is saved, then the remote itself.
     */
    public void saveRc(RemoteCtrl remoteCtrl) {
        deleteRc(remoteCtrl.getRid());
        if (remoteCtrl.getRcCmd() != null && remoteCtrl.getRcCmd().size() > 0) {
            for (RcCmd cmd : remoteCtrl.getRcCmd()) {
                cmd.save();
            }
        }
        remoteCtrl.save();
    }

    /**
     * Builds a JSON array with one object per stored remote, with study_id defaulting to "0". Type
     * 7 uses its stored air command JSON and other types a map from command value to name and
     * value; a remote with neither is left out. An empty table gives "[]", and any exception logs
     * a crash entry and returns an empty string.
     */
    public String exportRcString() {
        String result = "";
        try {
            List<RemoteCtrl> list = getRcList();
            JSONArray array = new JSONArray();
            if (list != null && list.size() > 0) {
                for (RemoteCtrl item : list) {
                    JSONObject object = new JSONObject();
                    object.put("name", item.getName());
                    object.put("rid", item.getRid());
                    object.put("rmodel", item.getRmodel());
                    object.put("be_rmodel", item.getBe_rmodel());
                    object.put("be_rc_type", item.getBe_rc_type());
                    object.put("bid", item.getBid());
                    object.put("study_id", TextUtils.isEmpty(item.getStudyId()) ? "0" : item.getStudyId());


                    if (item.getBe_rc_type() == 7) {
                        if (!TextUtils.isEmpty(item.getAirCmdString())) {
                            object.putOpt("rc_command", new JSONObject(item.getAirCmdString()));
                        } else {
                            continue;
                        }
                    } else {
                        RemoteCtrl c = getRcData(item.getRid());
                        if (c.getRcCmd() == null || c.getRcCmd().size() == 0) {
                            Logger.e("!!!!null");
                            continue;
                        }
                        JSONObject cmdObject = new JSONObject();
                        for (RcCmd cmd : c.getRcCmd()) {
                            JSONObject jo = new JSONObject();
                            jo.put("name", cmd.getName());
                            jo.put("value", cmd.getValue());
                            // Keyed by value, so of two commands with the same value only the
                            // later one stays, which under the stand_key descending order is the
                            // one with the lower stand_key.
                            cmdObject.put(cmd.getValue(), jo);
                        }
                        object.put("rc_command", cmdObject);
                    }
                    array.put(object);
                }
            }
            result = array.toString();
        } catch (Exception e) {
            DBUtils.saveCrashLog("exportRcString", e.getMessage());
        }
        return result;
    }

    /**
     * Writes the changed fields back to the row with this id.
     */
    public void updateRc(RemoteCtrl ctrl) {
        ctrl.update(ctrl.getId());
    }

    /**
     * Parses the same JSON twice, as a RemoteCtrl list and as raw objects, and matches them by
     * index. Each raw object is wrapped as {"data": object} for RemoteCtrl.parseJs and saved with
     * saveRc, replacing any remote with the same rid. Nothing is saved if either parse is empty,
     * and only JSONException is caught and logged.
     */
    public void inputRcString(String rcString) {
        try {
            List<RemoteCtrl> list = (List<RemoteCtrl>) JsonUtil.parseObjecta(rcString, new TypeToken<List<RemoteCtrl>>() {
            }.getType());
            JSONArray array = new JSONArray(rcString);
            if (array.length() > 0 && list != null && list.size() > 0) {
                for (int index = 0; index < array.length(); index++) {
                    JSONObject object = array.getJSONObject(index);
                    JSONObject parent = new JSONObject();
                    parent.put("data", object);
                    saveRc(RemoteCtrl.parseJs(list.get(index), parent));
                }
            }
        } catch (JSONException e) {
            DBUtils.saveCrashLog("inputRcString", e.getMessage());
        }
    }

    /**
     * On loss of network, marks each WAN device as offline and not on LAN and sends one
     * DeviceOffline message per device through onBBC to the listeners.
     */
    @Override
    public void onNetDisconnected() {
        if (WANManager.instanceWANManager() != null) {
            List<YkDevice> list = WANManager.instanceWANManager().getWanDevices();
            if (list != null) {
                for (YkDevice device : list) {
                    device.setLan(false);
                    device.setOnline(false);
                    onBBC(MsgType.DeviceOffline, new YkMessage(0, "", device), null);
                }
            }
        }
    }

    /**
     * Only logs the new network type; no reconnection is started here.
     */
    @Override
    public void onNetConnected(NetworkType networkType) {
        Logger.e("onNetConnected:" + networkType.toString());
    }

    //检测版本
    public void checkVoiceVersion(String did) {
        // These voice and keep-alive calls build a Driver from the did alone, with no MAC.
        new Driver(did).voiceInfo();
    }

    //设备更新
    public void updateVoice(String did) {
        new Driver(did).updateVoice();
    }

    //设置Voice
    public void setVoice(String did, String voiceStr) {
        new Driver(did).setVoice(voiceStr);
    }

    //设置心跳包时间
    public void setKeepAlive(String did, String second) {
        new Driver(did).setKeepAlive(second);
    }
}
