package com.zalsatec.ykds.ctrl;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.PelvilixApplication;
import com.common.Contants;
import com.espressif.iot.esptouch.EsptouchTask;
import com.norvelor.live.utils.AppManager;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.orhanobut.hawk.Hawk;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.model.CountDownTime;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Puts back the state of a fresh app process: clears the database, SDK, hub, driver and TV-guide context singletons (and the
 * LitePal stand-in's table cache), which would otherwise keep a previous test's context, the hub and learning flags,
 * the SDK's listening screens, the Wi-Fi devices a test left waiting for smart config and the TV guide's l3.php host.
 * Also waits for the app's worker threads, reads dialogs and what the cloud stand-in sent.
 */
public final class TestDb {

    private TestDb() {
    }

    public static void reset() throws Exception {
        // the hubs' SDK: its MQTT link is closed (the next test's app connects with the same client id)
        // and its client stops listening to the app's local broadcasts. Paho closes it on a thread of its
        // own that reaches the app's context: the test waits for that, or it runs on after the test, into
        // the app Robolectric has torn down (its NullPointerException ended the JVM through ACRA).
        if (WANManager.instanceWANManager() != null) {
            Field client = WANManager.class.getDeclaredField("mqttAndroidClient");
            client.setAccessible(true);
            MqttAndroidClient mqtt = (MqttAndroidClient) client.get(WANManager.instanceWANManager());
            if (mqtt != null && mqtt.isConnected()) {
                IMqttToken closed = mqtt.disconnect();
                await(closed::isComplete);
            }
            if (mqtt != null) {
                mqtt.unregisterResources();
            }
        }
        clear("android.support.v4.content.LocalBroadcastManager", "mInstance");
        // the screens an earlier test left open (the start screen does not forward while a remote's screen is open)
        AppManager.getAppManager().getActivityStack().clear();
        Calvirio sdk = Calvirio.instance();
        set(sdk, "isInit", false);
        set(sdk, "sdkListenerList", new ArrayList<>()); // the screens of earlier tests, never destroyed, stop listening
        sdk.stopSoftApConfig();
        set(sdk, "apCountDownTimer", null); // made once, it reads the Wi-Fi through the first set-up screen's app
        sdk.setConfigMac("", "");
        clear("com.dorlavex.yaokansdk.manager.LANManager", "lanManager");
        clear("com.zalsatec.ykds.ctrl.driver.DriverYK", "driverYK");
        Contants.DID = "";
        Contants.M_DRIVER_TYPE = 0; // no hub chosen yet (the hub list sets it)
        clear("com.zalsatec.ykds.sys.db.SQLiteHelper", "INSTANCE");
        clear("com.zalsatec.ykds.sys.db.SQLiteDateBaseConfig", "INSTANCE");
        clear("com.zalsatec.ykds.ctrl.driver.DeviceDriverManager", "deviceDriverManager");
        clear("com.zalsatec.ykds.ctrl.driver.embed.StandardSource", "standardSource");
        clear("com.zalsatec.ykds.ctrl.driver.DriverWifi", "driverWifi");
        clear("com.zalsatec.ykds.ctrl.api.YkanSDKManager", "yKanSDKManager");
        clear("com.zalsatec.ykds.ctrl.api.YkanSDKManager", "sContext");
        clear("com.zalsatec.ykds.ctrl.wifi.WifiConfigManager", "wifiConfigManager");
        clear("com.gizwits.gizwifisdk.api.GizWifiSDK", "instance");
        WifiConfigManager.IS_GIZ_START = false;
        EsptouchTask.WAITING.clear();
        clear("com.dorlavex.yaokansdk.manager.WANManager", "wanManager");
        clear("com.norvelor.live.update.UpdateAPK", "apk");
        clear("org.litepal.LitePal", "helper");
        clear("com.norvelor.live.cache.ContextData", "contextData");
        Field tables = Class.forName("org.litepal.crud.Table").getDeclaredField("TABLES");
        tables.setAccessible(true);
        ((Map<?, ?>) tables.get(null)).clear();
        Contants.IS_GIZ = false;
        CtrlContants.dataByte = "";
        CountDownTime.isCounting = false; // no SMS code was asked for yet
        // the older start's Application (RequestUrl.initBaseUrl) moves the l3.php addresses to the app cloud's host
        Method hosts = com.norvelor.live.RequestUrl.class.getDeclaredMethod("urlReplace", String.class);
        hosts.setAccessible(true);
        hosts.invoke(null, System.getProperty("com.norvelor.live.RequestUrl.DOMAIN"));
    }

    /**
     * Does what the program's Application (Hawk, which the log-in screen reads) and its start screen
     * (com.common.SplashActivity) do before the remote screens open: marks the app as started and starts the
     * remote-control SDK (YkanSDKManager.init), on a package that, like any installed app, has a signing certificate.
     */
    public static void splashStart(Context context) throws Exception {
        mqttService((Application) context.getApplicationContext());
        Hawk.init(context).build();
        PelvilixApplication.flag = 0;
        sign(context);
        YkanSDKManager.init(context);
    }

    /**
     * Android binds a service that the app names; Robolectric binds none by itself, so Paho's MqttService
     * is created and handed to the app's bindService before anything of the app can link to the hubs'
     * broker (the hubs' SDK, set up in an earlier test of the process, links when the app comes to the front).
     */
    private static void mqttService(Application app) {
        MqttService service = Robolectric.setupService(MqttService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), service.onBind(new Intent()));
    }

    /** Gives the package a signing certificate, as every installed app has; the app reads it. */
    public static void sign(Context context) {
        PackageInfo info = Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{0x30, 0x01})};
    }

    /** Runs the main looper until the condition holds (work of other threads included), at most 20 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Waits until no thread of the given class is alive, then runs the main looper, where its last result waits. */
    public static void afterThreadsOf(String threadClass) throws InterruptedException {
        await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().endsWith(threadClass)));
        ShadowLooper.idleMainLooper();
    }

    /**
     * A field of what the cloud stand-in would have sent to a phone or e-mail (the SMS code "sms",
     * the picture code "picture", a mailed password "password"), read from the running stand-in.
     */
    public static String outbox(String to, String field) throws Exception {
        URL url = new URL("http://127.0.0.1:" + System.getProperty("cloud.http.port") + "/stand-in/outbox?to="
                + URLEncoder.encode(to, "UTF-8"));
        try (InputStream in = url.openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString(field);
        }
    }

    /** Whether the latest dialog is showing and shows the text in one of its views. */
    public static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && contains(dialog.getWindow().getDecorView(), text);
    }

    private static boolean contains(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    private static void clear(String cls, String name) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
