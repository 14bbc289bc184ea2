package com.zalsatec.ykds.ctrl.driver.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;

import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class SendCommandTest {

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    /** Stands in the driver layer: records what it is asked to send. */
    static class RecordingDevice extends Devices {
        final List<RemoteControlData> sent = new ArrayList<>();

        @Override public boolean sendCMD(RemoteControlData rcd) { sent.add(rcd); return true; }
        @Override public int getStatus() { return 0; }
        @Override public void setStatus(int stats) { }
        @Override public void reqConnDevice(Handler recHandle) { }
        @Override public boolean close() { return true; }
        @Override public boolean sendCMD(String hexCode) { return false; }
        @Override public boolean sendCMD(byte[] bytes) { return false; }
        @Override public boolean startLearn(String rcKey, String rcName) { return false; }
        @Override public int learnStop() { return 0; }
        @Override public boolean bCanUse() { return true; }
        @Override public int getConnStatus() { return 0; }
        @Override public void setHandler(Handler hd) { }
        @Override public void setConnStatus(int state) { }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
    }

    /** J11: a pressed key of a stored remote reaches the driver with its stored code and the remote's zip. */
    @Test
    public void pressedKeySendsItsStoredCode() {
        RemoteControl rc = new RemoteControl();
        rc.setRcName("TV");
        rc.setRcNameCH("TV");
        rc.setRcSBType("2");
        rc.setConnType("audio");
        rc.setZip(2);
        String rcId = new BusinessRemoteControl(app).insertRemoteControl(app, rc, "", true).getRcId();
        RemoteControlData power = new RemoteControlData();
        power.setRcDeviceId(rcId);
        power.setRcdKey("power");
        power.setRcdValue("0123ABCD");
        assertTrue(new BusinessRemoteControlData(app).insertRemoteControlData(power));

        ControlUtil controlUtil = new ControlUtil(app, rcId);
        SendCommand sendCommand = new SendCommand(controlUtil);
        RecordingDevice device = new RecordingDevice();
        sendCommand.setDevices(device);

        sendCommand.sendNormalCommand("power", controlUtil.getControl());
        sendCommand.sendNormalCommand("mute", controlUtil.getControl());

        assertEquals(1, device.sent.size());
        assertEquals("power", device.sent.get(0).getRcdKey());
        assertEquals("0123ABCD", device.sent.get(0).getRcdValue());
        assertEquals(2, device.sent.get(0).getDefaultAlgorithmType());
    }

    /** The frame checksum: last byte = low 8 bits of the sum of the others; the hex dump form. */
    @Test
    public void checksumAndHexDump() {
        RemoteControl rc = new RemoteControl();
        rc.setConnType("audio");
        ControlUtil controlUtil = new ControlUtil(app);
        controlUtil.setControl(rc);
        SendCommand sendCommand = new SendCommand(controlUtil);
        byte[] in = {(byte) 0xF0, 0x20, 0x03, 0x00};
        assertArrayEquals(new byte[]{(byte) 0xF0, 0x20, 0x03, 0x13}, sendCommand.changeCmd(in));
        assertEquals(0x00, in[3]);
        assertEquals("0xa,0xff,", sendCommand.getHexStringData(new byte[]{0x0A, (byte) 0xFF}));
        assertEquals("", sendCommand.getHexStringData(new byte[0]));
    }
}
