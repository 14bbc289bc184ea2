package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.espressif.iot.esptouch.EsptouchTask;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.SpDevice;
import com.zalsatec.ykds.ctrl.model.Produce;
import com.zalsatec.ykds.ctrl.ui.act.DeviceListActivity;
import com.zalsatec.ykds.ctrl.ui.act.ProductListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

/** A Gizwits Wi-Fi socket: added through the Wi-Fi set-up (J17) and switched from its panel (J12). */
@RunWith(RobolectricTestRunner.class)
public class WifiSocketTest {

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
     * J17 as the user does it: a socket out of its box waits in smart-config mode; the product list's
     * socket, the home Wi-Fi's password, 'add'; the set-up ends with its 'added' dialog, confirmed.
     */
    private String addSocket() throws Exception {
        String mac = String.format("ACCF23%06X", System.nanoTime() & 0xFFFFFF);
        EsptouchTask.WAITING.add(new GizWifiDevice(mac, Contants.SP_PK));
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
        setUp.findViewById(R.id.addwifi).performClick();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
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
        String mac = addSocket();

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
        String mac = addSocket();
        // the socket's remote as the app stores a reported socket (SpDeviceParseUtils)
        RemoteControl rc = new RemoteControl();
        rc.setRcName("socket");
        rc.setRcNameCH("socket");
        rc.setRcSBType("22");
        rc.setUi(10);
        rc.setConnType("wifi");
        rc.setDeviceAddr(mac);
        rc = new BusinessRemoteControl(app).insertRemoteControl(app, rc, "", true);
        SpDevice road = new SpDevice();
        road.setDevice_id(rc.getRcId());
        road.setMac(mac);
        road.setCtrl_code("090022");
        road.setCmd_no("03");
        road.setRoad("01");
        road.setStatus("00");
        road.save();

        ActivityController<IrControlMainActivity> open = Robolectric.buildActivity(IrControlMainActivity.class,
                new Intent(app, IrControlMainActivity.class).putExtra("rcId", rc.getRcId())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = open.get().findViewById(R.id.iv_status).getRootView();
        ImageView state = panel.findViewById(R.id.iv_status);
        assertEquals(R.drawable.yk_ctrl_d_jack_sp, shown(state));

        panel.findViewById(R.id.rl_power).performClick();
        assertEquals(R.drawable.yk_ctrl_d_jack_sp_on, reported(state));
        panel.findViewById(R.id.rl_power).performClick();
        assertEquals(R.drawable.yk_ctrl_d_jack_sp, reported(state));
        open.pause().stop().destroy();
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
