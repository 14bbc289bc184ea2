package com.zalsatec.ykds.ctrl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.UploadKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class UploadKeyUtilsTest {

    private Application app;
    private RemoteControl rc;

    /** A learned remote: its row, its upload record, one learned key and that key's code. */
    @Before
    public void learnedRemote() throws Exception {
        TestDb.reset();
        app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        rc = new RemoteControl();
        rc.setRcName("TV");
        rc.setRcNameCH("Living room TV");
        rc.setRcSBType("2");
        rc.setRc_command_type("2");
        assertTrue(new BusinessRemoteControl(app).insertRemoteControl(rc));
        LitePalUtils.createUploadModel(rc.getRcId());
        new UploadKey(rc.getRcId(), "power", "38000,1,2").save();
        RemoteControlData code = new RemoteControlData();
        code.setRcDeviceId(rc.getRcId());
        code.setRcdKey("power");
        code.setRcdValue("38000,1,2");
        assertTrue(new BusinessRemoteControlData(app).insertRemoteControlData(code));
    }

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    /** An upload the cloud does not take gives no id and no share link, and the learned keys stay queued. */
    @Test
    public void failedUploadKeepsTheKeysAndMakesNoShareLink() {
        assertEquals("", UploadKeyUtils.upload(app, rc.getRcId(), rc));
        assertNull(rc.getSharedLink());
        assertEquals(1, LitePalUtils.getSeriesKvById(rc.getRcId()).size());
        assertNull(new BusinessRemoteControl(app).getRemoteControl(rc.getRcId()).getSharedLink());
    }

    /** Without its remote, a device's queued upload data is dropped and nothing is sent. */
    @Test
    public void uploadWithoutTheRemoteDropsItsQueuedData() {
        assertNotNull(UploadKeyUtils.uploadAuth(app, rc.getRcId(), null, "1234"));
        assertNull(LitePalUtils.getUpLoadModelForDid(rc.getRcId()));
        assertTrue(LitePalUtils.getSeriesKvById(rc.getRcId()).isEmpty());
    }
}
