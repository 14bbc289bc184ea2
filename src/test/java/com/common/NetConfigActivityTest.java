package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.google.gson.JsonObject;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.TestHub;
import com.zalsatec.ykds.ctrl.model.Produce;
import com.zalsatec.ykds.ctrl.ui.act.DeviceListActivity;
import com.zalsatec.ykds.ctrl.ui.act.ProductListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** J17: a hub added from the product list by soft-AP or smart config ends in 'my hubs'. */
@RunWith(RobolectricTestRunner.class)
public class NetConfigActivityTest {

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    /** The phone on its home Wi-Fi, as Android reports it. */
    private static WifiInfo wifi(Application app, String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("11:22:33:44:55:66");
        shadowOf(info).setFrequency(2437);
        shadowOf((WifiManager) app.getSystemService(Application.WIFI_SERVICE)).setConnectionInfo(info);
        return info;
    }

    /** From the product list to the set-up screen of the hub. */
    private static NetConfigActivity openSetUp(Application app) throws Exception {
        TestDb.reset();
        TestDb.splashStart(app);
        TestHub.start(app);
        ProductListActivity products = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        GridView grid = products.findViewById(R.id.device_list);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.sl).performClick();
        ShadowActivity shadow = shadowOf(products);
        shadow.getNextStartedActivity();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        products.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent setUp = shadow.getNextStartedActivity();
        NetConfigActivity activity = Robolectric.buildActivity(NetConfigActivity.class, setUp).setup().get();
        TestDb.await(() -> Calvirio.instance().isInit());
        TestHub.runStartedServices(app);
        return activity;
    }

    /** 'my hubs' lists the hub, online. */
    private static void assertListed(String mac) throws Exception {
        Intent intent = new Intent().putExtra(DeviceListActivity.MY_DEVICE, true);
        DeviceListActivity hubs = Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
        GridView grid = hubs.findViewById(R.id.device_list);
        TestDb.await(() -> grid.getAdapter().getCount() == 1);
        Produce hub = (Produce) grid.getAdapter().getItem(0);
        assertEquals(mac, hub.getYkDevice().getMac());
        assertTrue(hub.getYkDevice().isOnline());
    }

    @Test
    public void softApSetsUpTheHubAndListsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        wifi(app, "\"Home\"");
        NetConfigActivity activity = openSetUp(app);
        ((EditText) activity.findViewById(R.id.wifipwd)).setText("secret");
        activity.findViewById(R.id.addwifi).performClick();
        // the app gets a did for the hub from its cloud and joins the hub's own Wi-Fi
        TestDb.await(() -> !TextUtils.isEmpty(Calvirio.instance().getSoftApConfig().getDid()));
        wifi(app, "\"YKK-1011\"");
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        // the hub took the set-up: the phone goes back to its home Wi-Fi
        TestDb.await(() -> !TextUtils.isEmpty(Calvirio.instance().getSoftApConfig().getPk()));
        wifi(app, "\"Home\"");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertSetUp(activity);
    }

    /** The set-up ended well; the hub is stored with its did and listed in 'my hubs'. */
    private static void assertSetUp(NetConfigActivity activity) throws Exception {
        View again = activity.findViewById(R.id.tv_config_again);
        TestDb.await(() -> again.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_error).getVisibility());
        JsonObject hub = TestHub.hub();
        List<YkDevice> stored = DataSupport.findAll(YkDevice.class);
        assertEquals(1, stored.size());
        assertEquals(hub.get("did").getAsString(), stored.get(0).getDid());
        assertListed(hub.get("mac").getAsString());
    }

    @Test
    public void smartConfigFindsTheHubAndListsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo home = wifi(app, "\"Home\"");
        NetConfigActivity activity = openSetUp(app);
        TestHub.smartConfigMode();
        app.sendBroadcast(new Intent("android.net.wifi.STATE_CHANGE").putExtra(WifiManager.EXTRA_WIFI_INFO, home));
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tv_switch_to_ap).performClick();
        ((EditText) activity.findViewById(R.id.wifipwd)).setText("secret");
        activity.findViewById(R.id.addwifi).performClick();

        assertSetUp(activity);
    }
}
