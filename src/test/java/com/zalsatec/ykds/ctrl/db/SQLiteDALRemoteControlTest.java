package com.zalsatec.ykds.ctrl.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class SQLiteDALRemoteControlTest {

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    /** A remote row is stored under a fresh 32-character id, read back, updated and deleted. */
    @Test
    public void remoteRowRoundTrip() throws Exception {
        TestDb.reset();
        SQLiteDALRemoteControl dal = new SQLiteDALRemoteControl(RuntimeEnvironment.getApplication());
        RemoteControl rc = new RemoteControl();
        rc.setRcName("TV");
        rc.setRcNameCH("Living room TV");
        rc.setRcSBType("2");
        rc.setConnType("wifi");
        rc.setDeviceAddr("AA:BB");
        rc.setZip(1);
        rc.setBid(97);
        rc.setOrder_no(3);
        rc.setRoom_name("Living room");
        assertNotNull(dal.insertRemoteControl(rc, "", true));
        assertEquals(32, rc.getRcId().length());

        List<RemoteControl> rows = dal.getRemoteControl(" and device_id = '" + rc.getRcId() + "'");
        assertEquals(1, rows.size());
        RemoteControl back = rows.get(0);
        assertEquals("Living room TV", back.getRcNameCH());
        assertEquals("2", back.getRcSBType());
        assertEquals("wifi", back.getConnType());
        assertEquals("AA:BB", back.getDeviceAddr());
        assertEquals(1, back.getZip());
        assertEquals(97, back.getBid());
        assertEquals(3, back.getPosition());
        assertEquals("Living room", back.getRoom_name());

        back.setRoom_name("Bedroom");
        assertTrue(dal.updateRemoteControl(" device_id = '" + rc.getRcId() + "'", back));
        assertEquals("Bedroom", dal.getRemoteControl(" and device_id = '" + rc.getRcId() + "'").get(0).getRoom_name());

        assertTrue(dal.deleteCtrl(rc.getRcId()));
        assertFalse(dal.deleteCtrl(rc.getRcId()));
        assertTrue(dal.getRemoteControl(null).isEmpty());
    }
}
