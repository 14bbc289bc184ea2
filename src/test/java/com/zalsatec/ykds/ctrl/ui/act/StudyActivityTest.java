package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.TestDb;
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

    /** J14: long-press a key of a hub remote to learn it; the code the hub reports is stored under that key. */
    @Test
    public void longPressedKeyLearnsTheCodeTheHubReports() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        RemoteControl rc = new RemoteControl();
        rc.setRcName("DIY TV");
        rc.setRcNameCH("DIY TV");
        rc.setRcSBType("2");
        rc.setConnType("ykwifi");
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

        CtrlContants.dataByte = "38000,340,170,21,21,21,64";
        activity.onStudy(0, null);
        ShadowLooper.idleMainLooper();

        assertEquals("38000,340,170,21,21,21,64", keys.getRemoteControlDataByIdAndKey(rc.getRcId(), "power").getRcdValue());
    }
}
