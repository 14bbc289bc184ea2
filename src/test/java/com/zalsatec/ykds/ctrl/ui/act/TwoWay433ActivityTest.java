package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.onlyRemote;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.open;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.visible;
import static com.zalsatec.ykds.ctrl.ui.act.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.GridView;

import com.common.Contants;
import com.common.IrControlMainActivity;
import com.common.Main8Activity;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.google.gson.JsonObject;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.CloudUser;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.TestHub;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.Produce;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.utils.AES;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TwoWay433ActivityTest {

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    /**
     * J9: the RF hub from the add menu, the two-way type of its RF grid; a device whose code was scanned
     * is searched through the hub, found, and becomes a remote of the home grid, whose key reaches the hub.
     */
    @Test
    public void deviceFoundThroughTheRfHubBecomesARemoteWhoseKeyReachesIt() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        TestHub.connect(app);
        CloudUser.logIn();
        JsonObject hub = CloudUser.bindHub("YKK-1011-RF", "");
        ActivityController<Main8Activity> home = Robolectric.buildActivity(Main8Activity.class).setup();
        waitFor(() -> home.get().getSupportFragmentManager().getFragments().size() > 0);
        home.get().findViewById(R.id.main8_iv_setting).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu1).performClick();
        DeviceListActivity hubs = open(DeviceListActivity.class);
        hubs.setRefreshing(true);
        GridView list = hubs.findViewById(R.id.device_list);
        waitFor(() -> rfHub(list) >= 0); // listed from the account, then online
        list.getAdapter().getView(rfHub(list), null, list).findViewById(R.id.sl).performClick();
        Screens.pickType((GridView) open(SelectDeviceTypeActivity.class).findViewById(R.id.gv_rf_device_type), 19);
        ActivityController<TwoWay433Activity> twoWay = Robolectric.buildActivity(TwoWay433Activity.class,
                Screens.started(TwoWay433Activity.class)).setup();
        // back from the scanner, which left the device's code for this screen
        Contants.CAPTURE_RESULT = "{\"mac\":\"0A0B0C0D0E0F\",\"protocol\":\"1\",\"type\":\"21\",\"brand\":1618,\"connect\":1}";
        twoWay.pause().resume();
        assertEquals(1, ((GridView) twoWay.get().findViewById(R.id.gv)).getAdapter().getCount());

        twoWay.get().findViewById(R.id.btn_confirm).performClick(); // the scanned device comes selected
        BusinessRemoteControl remotes = new BusinessRemoteControl(app);
        waitFor(() -> remotes.getRemoteControlList(null).size() == 1);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(twoWay.get().isFinishing());
        RemoteControl found = remotes.getRemoteControlList(null).get(0);
        assertEquals("21", found.getRcSBType());
        assertEquals(app.getString(R.string.switch_rf), found.getRcName());
        assertEquals(hub.get("mac").getAsString(), found.getDeviceAddr());

        IrControlMainActivity control = onlyRemote(home);
        List<String> down = TestHub.listen("down/" + hub.get("did").getAsString());
        visible(control).getView().findViewById(R.id.rl_open).performClick();
        waitFor(() -> down.size() == 1);
        String sent = down.get(0);
        assertEquals("07", sent.substring(0, 2));
        String key = AES.aesDecrypt3(Base64.getMimeDecoder().decode(sent.substring(2)));
        assertTrue(key, key.endsWith("FFFE010100" + "0A0B0C0D0E0F" + "0101"));
    }

    /** A scanned text that names mac, protocol and type but is not a device code is passed over. */
    @Test
    public void scannedTextThatIsNotADeviceCodeIsPassedOver() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        TestHub.connect(app);
        ActivityController<TwoWay433Activity> twoWay = Robolectric.buildActivity(TwoWay433Activity.class).setup();
        Contants.CAPTURE_RESULT = "mac protocol type";
        twoWay.pause().resume();
        assertEquals(0, ((GridView) twoWay.get().findViewById(R.id.gv)).getAdapter().getCount());
    }

    /** Where the hub list shows the RF hub once it is online (the list also offers this phone). */
    private static int rfHub(GridView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            YkDevice device = ((Produce) list.getAdapter().getItem(i)).getYkDevice();
            if (device != null && device.isOnline() && "1".equals(device.getRf())) {
                return i;
            }
        }
        return -1;
    }
}
