package com.zalsatec.ykds.ctrl.driver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.google.gson.Gson;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.LocalNetJListR;
import com.zalsatec.ykds.ctrl.model.NetRfCode;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.UploadKey;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class ControlUtilTest {

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    /** An RF remote matched on a hub is stored with one coded row per key, and loads back for sending. */
    @Test
    public void matchedRfRemoteIsStoredWithItsKeys() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        NetRfCode code = new NetRfCode();
        code.setType("21");
        code.setBrand(1618);
        code.setProtocol("1");
        code.setConnect(1);
        LocalNetJListR keys = new Gson().fromJson("{\"q\":[{\"k\":\"1key\",\"v\":\"CDEF\"},{\"k\":\"2key\",\"v\":\"0011223344556677889900AABBCC\"}]}",
                LocalNetJListR.class);

        RemoteControl rc = new ControlUtil(app).createRemoteCtrl(code, keys, "R", "AB", "f1", 2);

        ControlUtil loaded = new ControlUtil(app, rc.getRcId());
        assertNotNull(loaded.getControl());
        assertEquals("ykwifi", loaded.getControl().getConnType());
        assertEquals(1618, loaded.getControl().getBid());
        assertEquals(code.getBrandName() + "2", loaded.getControl().getRcNameCH());
        Map<String, RemoteControlData> data = loaded.getControlData().getData();
        assertEquals(2, data.size());
        assertEquals("R3ABCDEF", data.get("1key").getRcdValue());
        assertEquals("R15AB0011223344556677889900AABBCC", data.get("2key").getRcdValue());
        assertEquals("f1", data.get("1key").getFilter());

        List<UploadKey> uploads = LitePalUtils.getSeriesKvById(rc.getRcId());
        assertEquals(2, uploads.size());
    }
}
