package com.zalsatec.ykds.ctrl.driver.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.air.Air;
import com.zalsatec.ykds.ctrl.model.air.AirStatus;
import com.zalsatec.ykds.ctrl.model.airv1.AirMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class SendCommandOfAirConditionTest {

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    /** A version-1 AC remote: its stored template gets the panel state written into bytes 4-10. */
    @Test
    public void panelStateIsWrittenIntoTheTemplateAndNamedByStatus() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        RemoteControl rc = new RemoteControl();
        rc.setRcName("AC");
        rc.setRcNameCH("AC");
        rc.setRcSBType("7");
        rc.setConnType("ykwifi");
        rc.setVersion(1);
        String rcId = new BusinessRemoteControl(app).insertRemoteControl(app, rc, "", true).getRcId();
        RemoteControlData template = new RemoteControlData();
        template.setRcDeviceId(rcId);
        template.setRcdKey("aircon");
        template.setRcdValue("9,0,0,0,0,0,0,0,0,0,0,0");
        new BusinessRemoteControlData(app).insertRemoteControlData(template);

        ControlUtil controlUtil = new ControlUtil(app, rcId);
        SendCommandOfAirCondition ac = new SendCommandOfAirCondition(app, controlUtil, false);
        assertTrue(ac.isData(false));

        Air air = new Air(app, controlUtil.getControl());
        air.setAirSwitch(1);
        air.setCurrMode(7); // wraps to mode 2 of 5
        AirMode mode = air.getCurrAirMode();
        mode.setTemperature(26);
        mode.setAirQuantityNum(1);
        mode.setNotautoWindDirectionNum(2);
        mode.setAutoWindDirectionNum(1);
        ac.sendNormalCommandFromAirCondition(3, air);

        assertArrayEquals(new byte[]{9, 0, 0, 0, 26, 2, 1, 0, 1, 4, 3, 0}, ac.getAirConditionarray());
        assertTrue(ac.isAirOpenStatus(air));
        air.setAirSwitch(2);
        assertFalse(ac.isAirOpenStatus(air));

        AirStatus status = ac.getAirStatus(air, false);
        assertEquals("w", status.getMode().getName());
        assertEquals("s1", status.getSpeed().getName());
        assertEquals("26", status.getTemp().getName());
        assertEquals("0", status.getPower().getName());
        assertEquals("a", ac.getAirStatus(air, true).getMode().getName());
    }
}
