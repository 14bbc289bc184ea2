package com.zalsatec.ykds.ctrl.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.driver.embed.StandardSource;
import com.google.gson.Gson;
import com.zalsatec.ykds.ctrl.model.Key;
import com.zalsatec.ykds.ctrl.model.DriverParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.utils.DriverParamsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class DeviceDriverManagerTest {

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    /** Which driver a remote's keys go to, the repeat gap per link, and which keys count as volume keys. */
    @Test
    public void remoteConnectionPicksItsDriver() throws Exception {
        TestDb.reset();
        TestDb.splashStart(RuntimeEnvironment.getApplication());
        DeviceDriverManager manager = DeviceDriverManager.instanceDriverManager();

        assertTrue(manager.getCurrDeviceDriver(remote("ykwifi")) instanceof DriverYK);
        assertTrue(manager.getCurrDeviceDriver(remote("wifi")) instanceof DriverWifi);
        assertTrue(manager.getCurrDeviceDriver((RemoteControl) null) instanceof DriverWifi);
        assertTrue(manager.getCurrDeviceDriver(remote("osstandard")) instanceof StandardSource);
        assertTrue(manager.getDevices("other") instanceof DriverBlueTooth);
        assertTrue(manager.isStudyByDevice("ykwifi"));
        assertFalse(manager.isStudyByDevice("audio"));

        assertEquals(900, manager.getIntervalTimeByConnectType("osstandard"));
        assertEquals(1500, manager.getIntervalTimeByConnectType("audio"));
        assertEquals(1200, manager.getIntervalTimeByConnectType("wifi"));

        assertTrue(manager.isVol(2, "vol+"));
        assertTrue(manager.isVol(1, "left"));
        assertFalse(manager.isVol(7, "vol+"));
        assertFalse(manager.isVol(2, "power"));
    }

    /** A key pressed on a remote whose link has no driver (an IR type like "samsung") sends nothing and does not crash. */
    @Test
    public void keyOfARemoteWithNoDriverIsNotSent() throws Exception {
        TestDb.reset();
        TestDb.splashStart(RuntimeEnvironment.getApplication());
        RemoteControl rc = remote("samsung");
        HashMap<String, Key> keys = new HashMap<String, Key>();
        keys.put("power", new Gson().fromJson("{\"src\":\"01abcdef\"}", Key.class));
        rc.setKeys(keys);

        DeviceDriverManager.instanceDriverManager().sendCommand(RuntimeEnvironment.getApplication(), rc, "power");
    }

    /** A stored driver config of two entries still gives the drivers, ending with the second audio one. */
    @Test
    public void shortDriverConfigLoads() throws Exception {
        DriverParamsUtil util = new DriverParamsUtil(RuntimeEnvironment.getApplication());
        util.writeToDriverconfig("[{\"driverType\":\"ykan\",\"driverCode\":\"3\",\"isStudy\":false},"
                + "{\"driverType\":\"wifi\",\"driverCode\":\"3\",\"isStudy\":true}]");

        List<DriverParams> params = util.initDriverParams();

        assertEquals("wifi", params.get(0).getDriverType());
        assertEquals("audiotwo", params.get(params.size() - 1).getDriverType());
    }

    private static RemoteControl remote(String connType) {
        RemoteControl rc = new RemoteControl();
        rc.setConnType(connType);
        return rc;
    }
}
