package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.google.gson.JsonObject;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.TestHub;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.ui.act.Screens;
import com.zalsatec.ykds.ctrl.ui.fragment.YKSocketFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Remotes of the hub: their keys reach it, and its socket shows the state that comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class HubRemoteTest {

    private Application app;
    private String did;
    private String mac;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        JsonObject hub = TestHub.hub();
        did = hub.get("did").getAsString();
        mac = hub.get("mac").getAsString();
        // the hub as its set-up left it on this phone
        new YkDevice(did, "YKK-1011", "", mac).save();
        TestHub.connect(app);
    }

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    /** A remote on the hub, with the id the remote library gave it, and its keys. */
    private RemoteControl remote(String type, String serverId, String... keys) {
        RemoteControl rc = new RemoteControl();
        rc.setRcName("remote");
        rc.setRcNameCH("remote");
        rc.setRcSBType(type);
        rc.setConnType("ykwifi");
        rc.setDeviceAddr(mac);
        rc.setServerId(serverId);
        rc = new BusinessRemoteControl(app).insertRemoteControl(app, rc, "", true);
        for (String key : keys) {
            RemoteControlData data = new RemoteControlData();
            data.setRcDeviceId(rc.getRcId());
            data.setRcdKey(key);
            data.setRcdValue("38000,340,170,21,21");
            new BusinessRemoteControlData(app).insertRemoteControlData(data);
        }
        return rc;
    }

    private Fragment open(RemoteControl rc) {
        Intent intent = new Intent(app, IrControlMainActivity.class).putExtra("rcId", rc.getRcId());
        IrControlMainActivity activity = Robolectric.buildActivity(IrControlMainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return Screens.visible(activity);
    }

    /** J11: a TV remote's key on the hub reaches the hub as a command of that remote. */
    @Test
    public void tvKeyReachesTheHub() throws Exception {
        Fragment panel = open(remote("2", "rc-tv-1", "power"));
        List<String> commands = TestHub.listen("command/" + did);

        panel.getView().findViewById(R.id.power).performClick();
        TestDb.await(() -> commands.size() == 1);
        JsonObject order = TestHub.json(commands.get(0));
        assertEquals("rc-tv-1", order.get("rc_id").getAsString());
        assertEquals("power", order.get("key").getAsString());
    }

    /** J12: the hub's socket switched on and off from its panel; the panel shows the state it reports. */
    @Test
    public void socketSwitchesAndShowsTheReportedState() throws Exception {
        RemoteControl rc = remote("22", "rc-socket-1", "on", "off");
        rc.setUi(11);
        rc.setRcModel("YKK-1005");
        new BusinessRemoteControl(app).updateRemoteControlByID(rc);
        Fragment panel = open(rc);
        assertTrue(panel instanceof YKSocketFragment);
        // what the app is told of the hub's reports (the panel hears the same)
        List<String> reports = new CopyOnWriteArrayList<>();
        CalvirioSDKListener heard = (type, message) -> {
            if (type == MsgType.CtrlStatus) {
                reports.add(message.getMsg());
            }
        };
        Calvirio.instance().addSdkListener(heard);
        ImageView state = panel.getView().findViewById(R.id.iv_status);

        panel.getView().findViewById(R.id.rl_open).performClick();
        TestDb.await(() -> reports.size() == 1);
        assertTrue(reports.get(0).contains("\"rc_id\":\"rc-socket-1\"") && reports.get(0).contains("\"status\":\"1\""));
        assertEquals(R.drawable.yk_ctrl_bg_jack_on, shadowOf(state.getDrawable()).getCreatedFromResId());

        panel.getView().findViewById(R.id.rl_close).performClick();
        TestDb.await(() -> reports.size() == 2);
        assertTrue(reports.get(1).contains("\"status\":\"0\""));
        assertEquals(R.drawable.yk_ctrl_bg_jack, shadowOf(state.getDrawable()).getCreatedFromResId());
        Calvirio.instance().removeSdkListener(heard);
    }

    /** The socket's light row: a socket has no light key, so nothing is sent and the shown state stays. */
    @Test
    public void socketLightRowKeepsTheShownState() throws Exception {
        RemoteControl rc = remote("22", "rc-socket-2", "on", "off");
        rc.setUi(11);
        rc.setRcModel("YKK-1005");
        rc.setIs_switch("1");
        new BusinessRemoteControl(app).updateRemoteControlByID(rc);
        Fragment panel = open(rc);
        ImageView state = panel.getView().findViewById(R.id.iv_status);
        assertEquals(R.drawable.yk_ctrl_bg_jack_on, shadowOf(state.getDrawable()).getCreatedFromResId());

        panel.getView().findViewById(R.id.rl_light).performClick();
        assertEquals(R.drawable.yk_ctrl_bg_jack_on, shadowOf(state.getDrawable()).getCreatedFromResId());
    }

    /** A doorbell shared with this account (no learning on it): its type buttons pick and store the type. */
    @Test
    public void sharedDoorbellTakesTheChosenType() throws Exception {
        RemoteControl rc = remote("43", "rc-door-1");
        rc.setIs_share(1);
        new BusinessRemoteControl(app).updateRemoteControlByID(rc);
        Fragment panel = open(rc);

        panel.getView().findViewById(R.id.continuous_btn).performClick();
        String rcId = rc.getRcId();
        TestDb.await(() -> "5".equals(new BusinessRemoteControl(app).getRemoteControl(rcId).getSub_type()));
        assertEquals("5", new BusinessRemoteControl(app).getRemoteControl(rcId).getSub_type());
    }
}
