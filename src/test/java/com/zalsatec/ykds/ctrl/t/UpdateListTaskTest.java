package com.zalsatec.ykds.ctrl.t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.ctrl.CloudUser;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J27: the home screen's sync of the phone's remotes with the user's list in the cloud. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class UpdateListTaskTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
    }

    /** J27: a remote stored while logged in is uploaded and gets its cloud id; once the phone's rows are wiped, a sync brings it back with its keys. */
    @Test
    public void storedRemoteIsUploadedAndComesBackWithItsKeysAfterTheRowsAreWiped() throws Exception {
        CloudUser.logIn();
        RemoteControl rc = CloudUser.store("20011", "osstandard");
        String power = CloudUser.key(rc, "power");
        CloudUser.syncOnHomeScreen();
        String cloudId = new BusinessRemoteControl(app).getRemoteControl(rc.getRcId()).getCloud_id();
        assertFalse(cloudId == null || cloudId.isEmpty());

        new BusinessRemoteControl(app).deleteAll();
        new BusinessRemoteControlData(app).deleteAll();
        CloudUser.syncOnHomeScreen();
        RemoteControl back = new BusinessRemoteControl(app).getRemoteControlByCloudID(cloudId);
        assertEquals(rc.getRcName(), back.getRcName());
        assertEquals(power, CloudUser.key(back, "power"));
    }

    /** A list the cloud refuses (a uid it does not know) leaves the phone's remotes as they are. */
    @Test
    public void refusedListLeavesThePhonesRemotes() throws Exception {
        app.getSharedPreferences(DataUtils.PELVILIX_SERVER, Context.MODE_PRIVATE).edit()
                .putString(UserInfo.UID, "no-such-user").commit();
        RemoteControl rc = CloudUser.store("20011", "osstandard");
        CloudUser.syncOnHomeScreen();
        assertNotNull(new BusinessRemoteControl(app).getRemoteControl(rc.getRcId()));
    }
}
