package com.norvelor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class LeadActivityTest {

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    /** J43: once a remote is stored, the legacy remote entry skips the setup guide and opens the pager of remotes. */
    @Test
    public void storedRemoteOpensRemotePager() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        RemoteControl rc = new RemoteControl();
        rc.setRcName("TV");
        rc.setRcNameCH("TV");
        rc.setRcSBType("2");
        new BusinessRemoteControl(app).insertRemoteControl(app, rc, "", true);

        LeadActivity activity = Robolectric.buildActivity(LeadActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
