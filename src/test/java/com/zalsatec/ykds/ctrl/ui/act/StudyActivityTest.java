package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.common.Contants;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.google.gson.JsonObject;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.TestHub;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class StudyActivityTest {

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
        Contants.VE = 0;
        Contants.MAC = "";
    }

    /** J14: long-press a key of a hub remote to learn it; the code the hub learns is stored under that key. */
    @Test
    public void longPressedKeyLearnsTheCodeTheHubReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject hub = connectedHub(app);
        RemoteControl rc = new RemoteControl();
        rc.setRcName("DIY TV");
        rc.setRcNameCH("DIY TV");
        rc.setRcSBType("2");
        rc.setConnType("ykwifi");
        rc.setDeviceAddr(hub.get("mac").getAsString());
        rc = new BusinessRemoteControl(app).insertRemoteControl(app, rc, "", true);

        Intent intent = new Intent(app, StudyActivity.class);
        intent.putExtra("mRemoteControl", rc);
        intent.putExtra("diy", true);
        StudyActivity activity = Robolectric.buildActivity(StudyActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment panel = activity.getSupportFragmentManager().getFragments().get(0);

        panel.getView().findViewById(R.id.power).performLongClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.device_learning), activity.getpromptTv().getText().toString());
        BusinessRemoteControlData keys = new BusinessRemoteControlData(app);
        assertNull(keys.getRemoteControlDataByIdAndKey(rc.getRcId(), "power"));

        // the original remote's power key, pressed at the hub
        TestHub.pressAtHub("38000,340,170,21,21,21,64");
        String rcId = rc.getRcId();
        TestDb.await(() -> keys.getRemoteControlDataByIdAndKey(rcId, "power") != null);
        assertEquals("38000,340,170,21,21,21,64", keys.getRemoteControlDataByIdAndKey(rc.getRcId(), "power").getRcdValue());
    }

    /**
     * J8: an RF remote of a hub, set up from the IR cloud's remote of the chosen brand (rfMatch);
     * finishing it registers it with uploadLearnRemote, and the id the cloud gives is kept on it.
     */
    @Test
    public void finishedRfRemoteIsRegisteredAndKeepsItsId() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        // what the hub list sets for a YK hub with RF
        Contants.VE = 13;
        Contants.MAC = "ACCF23A0B1C2";
        YKanDataUtils.setKeyValue(app, "device_connect_type", "ykwifi");
        YKanDataUtils.setKeyValue(app, "device_code", "3");
        Intent hub = new Intent(app, SelectDeviceTypeActivity.class).putExtra("driverType", 6).putExtra("isRf", true);
        SelectDeviceTypeActivity types = Robolectric.buildActivity(SelectDeviceTypeActivity.class, hub).setup().get();
        GridView rf = types.findViewById(R.id.gv_rf_device_type);
        Screens.waitFor(() -> rf.getAdapter() != null && rf.getAdapter().getCount() == 2);
        rf.performItemClick(rf.getAdapter().getView(0, null, rf), 0, 0);
        ListView brands = Screens.open(SelectFnameActivity.class).findViewById(R.id.fname_list);
        Screens.waitFor(() -> brands.getAdapter() != null);
        brands.performItemClick(brands, 0, 0);

        StudyActivity study = Screens.open(StudyActivity.class);
        study.findViewById(R.id.finish_btn).performClick(); // stops learning
        study.findViewById(R.id.finish_btn).performClick(); // complete
        RemoteControl named = (RemoteControl) Screens.started(SetRoomNameActivity.class).getSerializableExtra(Contants.SHOW_NAME);

        RemoteControl stored = new BusinessRemoteControl(app).getRemoteControl(named.getRcId());
        assertTrue(stored.getStudy_id().matches("9\\d{5}"));
        assertEquals(stored.getStudy_id(), stored.getServerId());
        assertEquals("ACCF23A0B1C2", stored.getDeviceAddr());
    }

    /**
     * J8: a DIY TV remote on the hub (the type grid's DIY entry, a TV among the DIY types, a brand); each key learned through
     * the hub is uploaded, the first with uploadLearnRemote, the next with editLearnRemote under the
     * id the cloud gave, which the remote keeps.
     */
    @Test
    public void diyKeysLearnedAtTheHubAreUploadedUnderOneId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject hub = connectedHub(app);
        // what the hub list sets for this hub
        Contants.VE = 13;
        Contants.MAC = hub.get("mac").getAsString();
        YKanDataUtils.setKeyValue(app, "device_connect_type", "ykwifi");
        YKanDataUtils.setKeyValue(app, "device_code", "3");
        YKanDataUtils.setKeyValue(app, "conn_device_addr", Contants.MAC);
        Screens.pickType(Robolectric.buildActivity(SelectDeviceTypeActivity.class).setup().get(), 99); // DIY
        Screens.pickType(Screens.open(DIYDeviceTypeActivity.class), 2);
        ListView brands = Screens.open(SelectFnameActivity.class).findViewById(R.id.fname_list);
        Screens.waitFor(() -> brands.getAdapter() != null);
        brands.performItemClick(brands, 0, 0);
        StudyActivity study = Screens.open(StudyActivity.class);
        View panel = study.getSupportFragmentManager().getFragments().get(0).getView();
        BusinessRemoteControl remotes = new BusinessRemoteControl(app);
        String rcId = ((RemoteControl) study.getIntent().getSerializableExtra("mRemoteControl")).getRcId();

        panel.findViewById(R.id.power).performLongClick();
        TestHub.pressAtHub("38000,340,170,21,21,21,64");
        TestDb.await(() -> !TextUtils.isEmpty(remotes.getRemoteControl(rcId).getStudy_id()));
        String id = remotes.getRemoteControl(rcId).getStudy_id();
        assertEquals(id, remotes.getRemoteControl(rcId).getServerId());

        panel.findViewById(R.id.volume_add_btn).performLongClick();
        TestHub.pressAtHub("38000,340,170,21,64,21,21");
        BusinessRemoteControlData keys = new BusinessRemoteControlData(app);
        TestDb.await(() -> keys.getRemoteControlDataByIdAndKey(rcId, "vol+") != null);
        assertEquals(id, remotes.getRemoteControl(rcId).getStudy_id());
    }

    /** A fresh app whose hub is stored and online through the hubs' cloud; the hub's mac and did. */
    private static JsonObject connectedHub(Application app) throws Exception {
        TestDb.reset();
        TestDb.splashStart(app);
        JsonObject hub = TestHub.hub();
        new YkDevice(hub.get("did").getAsString(), "YKK-1011", "", hub.get("mac").getAsString()).save();
        TestHub.connect(app);
        return hub;
    }
}
