package com.zalsatec.ykds.ctrl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.PelvilixApplication;
import com.common.Contants;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Puts back the state of a fresh app process: clears the database, SDK, hub and driver singletons (and the
 * LitePal stand-in's table cache), which would otherwise keep a previous test's context, and the hub and learning flags.
 */
public final class TestDb {

    private TestDb() {
    }

    public static void reset() throws Exception {
        clear("com.zalsatec.ykds.sys.db.SQLiteHelper", "INSTANCE");
        clear("com.zalsatec.ykds.sys.db.SQLiteDateBaseConfig", "INSTANCE");
        clear("com.zalsatec.ykds.ctrl.driver.DeviceDriverManager", "deviceDriverManager");
        clear("com.zalsatec.ykds.ctrl.api.YkanSDKManager", "yKanSDKManager");
        clear("com.zalsatec.ykds.ctrl.api.YkanSDKManager", "sContext");
        clear("com.zalsatec.ykds.ctrl.wifi.WifiConfigManager", "wifiConfigManager");
        clear("com.dorlavex.yaokansdk.manager.WANManager", "wanManager");
        clear("org.litepal.LitePal", "helper");
        Field tables = Class.forName("org.litepal.crud.Table").getDeclaredField("TABLES");
        tables.setAccessible(true);
        ((Map<?, ?>) tables.get(null)).clear();
        Contants.IS_GIZ = false;
        CtrlContants.dataByte = "";
    }

    /**
     * Does what the start screen (com.common.SplashActivity) does before the remote screens open: marks the
     * app as started and starts the remote-control SDK (YkanSDKManager.init), on a package that, like any
     * installed app, has a signing certificate.
     */
    public static void splashStart(Context context) throws Exception {
        PelvilixApplication.flag = 0;
        sign(context);
        YkanSDKManager.init(context);
    }

    /** Gives the package a signing certificate, as every installed app has; the app reads it. */
    public static void sign(Context context) {
        PackageInfo info = Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{0x30, 0x01})};
    }

    private static void clear(String cls, String name) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
