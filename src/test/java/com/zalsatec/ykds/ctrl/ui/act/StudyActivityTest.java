package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dorlavex.yaokansdk.model.YkDevice;
import com.google.gson.JsonObject;
import com.norvelor.live.R;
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
    }

    /** J14: long-press a key of a hub remote to learn it; the code the hub learns is stored under that key. */
    @Test
    public void longPressedKeyLearnsTheCodeTheHubReports() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        JsonObject hub = TestHub.hub();
        new YkDevice(hub.get("did").getAsString(), "YKK-1011", "", hub.get("mac").getAsString()).save();
        TestHub.connect(app);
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
}
