package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.espressif.iot.esptouch.EsptouchTask;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.CloudUser;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.SpDevice;
import com.zalsatec.ykds.ctrl.model.Produce;
import com.zalsatec.ykds.ctrl.ui.act.DeviceListActivity;
import com.zalsatec.ykds.ctrl.ui.act.ProductListActivity;
import com.zalsatec.ykds.ctrl.ui.act.Screens;
import com.zalsatec.ykds.ctrl.utils.TaskSchedulerUtils;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Gizwits devices: a socket added through the Wi-Fi set-up (J17), its road made a remote through 'Smart devices'
 * and switched from its panel (J12); an air conditioner timer on a Gizwits hub (J13).
 */
@RunWith(RobolectricTestRunner.class)
public class GizwitsDeviceTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
    }

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    /**
     * J17 as the user does it: a Gizwits device out of its box waits in smart-config mode; the product
     * list's socket, the home Wi-Fi's password, 'add'; the set-up ends with its 'added' dialog, confirmed.
     */
    private String addDevice(String productKey) throws Exception {
        String mac = String.format("ACCF23%06X", System.nanoTime() & 0xFFFFFF);
        EsptouchTask.WAITING.add(new GizWifiDevice(mac, productKey));
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("home");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

        ProductListActivity products = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        GridView grid = products.findViewById(R.id.device_list);
        grid.getAdapter().getView(4, null, grid).findViewById(R.id.sl).performClick();
        WifiConfigActivity setUp = Robolectric.buildActivity(WifiConfigActivity.class,
                shadowOf(products).getNextStartedActivity()).setup().get();
        ((EditText) setUp.findViewById(R.id.wifipwd)).setText("secret");
        Dialog before = ShadowDialog.getLatestDialog();
        setUp.findViewById(R.id.addwifi).performClick();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(20); // smart config runs on a worker thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertTrue(setUp.isFinishing());
        return mac;
    }

    /** J17: the socket set up through the Wi-Fi set-up is listed under 'my device', online, and bound. */
    @Test
    public void socketAddedThroughTheSetUpIsListedOnline() throws Exception {
        String mac = addDevice(Contants.SP_PK);

        Intent myDevice = new Intent().putExtra(DeviceListActivity.MY_DEVICE, true);
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, myDevice).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = list.findViewById(R.id.device_list);
        Produce socket = (Produce) grid.getAdapter().getItem(0);
        assertEquals(mac, socket.getAddress());
        assertEquals(Produce.TYPE_SP, socket.getType());
        assertTrue(socket.getWifiDevice().isBind());
    }

    /** J12: the socket's panel switches it on and off and shows the state the socket reports back. */
    @Test
    public void socketSwitchedFromItsPanelShowsTheReportedState() throws Exception {
        String mac = addDevice(Contants.SP_PK);
        RemoteControl rc = remote("22", 10, mac);
        // its switch as the app stores a reported one (SpDeviceParseUtils)
        SpDevice road = new SpDevice();
        road.setDevice_id(rc.getRcId());
        road.setMac(mac);
        road.setCtrl_code("090022");
        road.setCmd_no("03");
        road.setRoad("01");
        road.setStatus("00");
        road.save();

        ActivityController<IrControlMainActivity> panel = open(rc);
        ImageView state = panel.get().findViewById(R.id.iv_status);
        assertEquals(R.drawable.yk_ctrl_d_jack_sp, shown(state));
        panel.get().findViewById(R.id.rl_power).performClick();
        assertEquals(R.drawable.yk_ctrl_d_jack_sp_on, reported(state));
        panel.get().findViewById(R.id.rl_power).performClick();
        assertEquals(R.drawable.yk_ctrl_d_jack_sp, reported(state));
        panel.pause().stop().destroy();
    }

    /**
     * J12 through the app's route: + → the sockets → 'Smart devices' makes each socket's road a remote of the
     * home grid; after a panel was opened and left, a switch made at the second socket shows once the home
     * screen checks again.
     */
    @Test
    public void socketsRoadBecomesARemoteThroughSmartDevices() throws Exception {
        String first = addDevice(Contants.SP_PK);
        String second = addDevice(Contants.SP_PK);
        CloudUser.logIn();
        ActivityController<Main8Activity> home = Robolectric.buildActivity(Main8Activity.class).setup();
        smartDevices(home);
        RecyclerView grid = (RecyclerView) home.get().ctrlFragment.getView();
        TestDb.await(() -> grid.getAdapter().getItemCount() == 2);
        List<RemoteControl> roads = Utility.getAllRemoteControl(app); // in the grid's order
        assertEquals(app.getString(R.string.super_jack) + "1", roads.get(0).getRcName());
        assertEquals(new HashSet<>(Arrays.asList(first, second)),
                new HashSet<>(Arrays.asList(roads.get(0).getDeviceAddr(), roads.get(1).getDeviceAddr())));
        int at = second.equals(roads.get(0).getDeviceAddr()) ? 0 : 1;
        assertEquals(R.drawable.yk_ctrl_d_jack_sp, shown(panel(home, at)));

        WifiConfigManager.instanceWifiConfigManager().getGizWifiDevice(second).switchRoad("01");
        Thread.sleep(500); // the home screen takes a socket's same report again only after 500 ms
        smartDevices(home); // the home screen checks again
        TestDb.await(() -> "01".equals(LitePalUtils.getSpDeviceList(roads.get(at).getRcId()).get(0).getStatus()));
        assertEquals(R.drawable.yk_ctrl_d_jack_sp_on, shown(panel(home, at)));
        assertTrue(ShadowLog.getLogsForTag("AndroidRuntime").isEmpty()); // no exception of a thread ended the app
    }

    /** + → add → the socket → 'Smart devices', and back on the home screen. */
    private void smartDevices(ActivityController<Main8Activity> home) throws Exception {
        home.get().findViewById(R.id.main8_iv_setting).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu1).performClick();
        home.pause();
        Screens.pickType(Screens.pickHubs(Screens.open(DeviceListActivity.class), Produce.TYPE_SP), -2);
        home.resume();
    }

    /** The panel of the home grid's remote at this position, opened and left; its state image. */
    private ImageView panel(ActivityController<Main8Activity> home, int position) throws Exception {
        ActivityController<IrControlMainActivity> panel = Screens.remoteAt(home, position);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView state = panel.get().findViewById(R.id.iv_status);
        panel.pause().stop().destroy();
        return state;
    }

    /**
     * J13: the open timer of an air conditioner on a Gizwits hub is kept by the hub's cloud scheduler and
     * counted down; once the scheduler no longer keeps it (removed elsewhere), the next tap drops it.
     */
    @Test
    public void airConditionerTimerIsKeptByTheHubsScheduler() throws Exception {
        String mac = addDevice(Contants.APPLE_V1);
        RemoteControl rc = remote("7", 0, mac);

        ActivityController<IrControlMainActivity> panel = open(rc);
        TextView countdown = panel.get().findViewById(R.id.scheduler_open_ct);
        panel.get().findViewById(R.id.scheduler_open_rl).performClick(); // on in half an hour
        TestDb.await(() -> countdown.getText().toString().startsWith("00:3"));
        assertTrue(countdown.getText().toString().matches("00:3[01]:\\d\\d"));
        String timers = TaskSchedulerUtils.GIZ_URL + WifiConfigManager.instanceWifiConfigManager().getGizWifiDevice(mac).getDid() + "/scheduler";
        JSONArray kept;
        try (InputStream in = new URL(timers).openStream()) {
            kept = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertEquals(1, kept.length());
        assertEquals(rc.getRcId() + "on", kept.getJSONObject(0).getString("remark"));

        HttpURLConnection removed = (HttpURLConnection) new URL(timers + "/" + kept.getJSONObject(0).getString("id")).openConnection();
        removed.setRequestMethod("DELETE");
        assertEquals(200, removed.getResponseCode());
        panel.get().findViewById(R.id.scheduler_open_rl).performClick(); // half an hour later
        TestDb.await(() -> countdown.getVisibility() == View.GONE);
        assertEquals(View.GONE, countdown.getVisibility());
        panel.pause().stop().destroy();
    }

    private RemoteControl remote(String type, int ui, String mac) {
        RemoteControl rc = new RemoteControl();
        rc.setRcName("remote");
        rc.setRcNameCH("remote");
        rc.setRcSBType(type);
        rc.setUi(ui);
        rc.setConnType("wifi");
        rc.setDeviceAddr(mac);
        return new BusinessRemoteControl(app).insertRemoteControl(app, rc, "", true);
    }

    /** The remote's panel; the test closes it, as the user leaves it. */
    private ActivityController<IrControlMainActivity> open(RemoteControl rc) {
        ActivityController<IrControlMainActivity> panel = Robolectric.buildActivity(IrControlMainActivity.class,
                new Intent(app, IrControlMainActivity.class).putExtra("rcId", rc.getRcId())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    private static int shown(ImageView state) {
        return shadowOf(state.getDrawable()).getCreatedFromResId();
    }

    /** The image once the socket's report was read (on a worker thread) and shown. */
    private static int reported(ImageView state) throws Exception {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown(state);
    }
}
