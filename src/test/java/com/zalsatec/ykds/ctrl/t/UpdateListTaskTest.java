package com.zalsatec.ykds.ctrl.t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import com.common.Contants;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.ctrl.CloudUser;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.iclass.OnParseTrunkDataListener;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.SpDevice;
import com.zalsatec.ykds.ctrl.utils.SpDeviceParseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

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

    /**
     * J27: a remote stored while logged in, and a switch hub's socket, are uploaded and get their cloud
     * ids; a later sync (as after the next log-in) keeps the socket with its switch; once the phone's
     * rows are wiped, a sync brings the remote back with its keys.
     */
    @Test
    public void storedRemoteIsUploadedAndComesBackWithItsKeysAfterTheRowsAreWiped() throws Exception {
        CloudUser.logIn();
        RemoteControl rc = CloudUser.store("20011", "osstandard");
        String power = CloudUser.key(rc, "power");
        String socket = reportedSocket();
        CloudUser.syncOnHomeScreen();
        String cloudId = new BusinessRemoteControl(app).getRemoteControl(rc.getRcId()).getCloud_id();
        assertFalse(cloudId == null || cloudId.isEmpty());
        assertFalse(new BusinessRemoteControl(app).getRemoteControl(socket).getCloud_id().isEmpty());
        CloudUser.syncOnHomeScreen();
        assertEquals("090022", LitePalUtils.getSpDevice(socket).getCtrl_code());

        new BusinessRemoteControl(app).deleteAll();
        new BusinessRemoteControlData(app).deleteAll();
        CloudUser.syncOnHomeScreen();
        RemoteControl back = new BusinessRemoteControl(app).getRemoteControlByCloudID(cloudId);
        assertEquals(rc.getRcName(), back.getRcName());
        assertEquals(power, CloudUser.key(back, "power"));
    }

    /**
     * A switch hub's socket as the home screen stores a road its hub reports (SpDeviceParseUtils, in
     * the time that "add super devices" opens): its remote, switch and keys, uploaded as a learned
     * remote. Returns the remote's id.
     */
    private String reportedSocket() {
        SpDeviceParseUtils parser = new SpDeviceParseUtils(app);
        parser.setOnParseTrunkDataListener(new OnParseTrunkDataListener() {
            public void onAddRemote(RemoteControl remoteControl) {
            }

            public void onDelete(List<SpDevice> listSP) {
            }

            public void onChangeStatus(String macAddress, String type, String sn) {
            }
        });
        Contants.CHECK_SP_TIME = System.currentTimeMillis();
        // one road (01, off) of a socket (0001001201) under command number 03
        parser.parseData(app, "0000000F00000000" + "03" + "0001001201" + "0100", "ACCF23A1B2C3", "wifi");
        Contants.CHECK_SP_TIME = 0;
        return LitePalUtils.getSpDeviceListByCmdNo("03").get(0).getDevice_id();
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
