package com.zalsatec.ykds.ctrl.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J47: the app hears an audio dongle connect and drop, and tells the screens. */
@RunWith(RobolectricTestRunner.class)
public class ChangeConnBroadcastReceiverTest {

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        DriverAudio.CONN_STATUS = false;
        DriverAudioTwo.CONN_STATUS = false;
    }

    private static Intent send(Application app, int status) {
        app.sendBroadcast(new Intent(ReceiverContants.CON_TYPE).putExtra(ReceiverContants.CON_TYPE_STATUS, status));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void dongleStateReachesTheDriverAndTheScreens() {
        Application app = RuntimeEnvironment.getApplication();
        YKanDataUtils.setKeyValue(app, "device_connect_type", "audio");

        Intent plugged = send(app, ReceiverContants.AUDIOTRUE);
        assertTrue(DriverAudio.CONN_STATUS);
        assertEquals(ReceiverContants.HEADSET_PLUG, plugged.getAction());
        assertEquals("audio", plugged.getStringExtra(ReceiverContants.HEADSET_PLUG_TYPE));
        assertEquals(1, plugged.getIntExtra(ReceiverContants.HEADSET_PLUG_STATUS, -1));

        DriverAudioTwo.CONN_STATUS = true;
        Intent unplugged = send(app, ReceiverContants.AUDIOALLFALSE);
        assertFalse(DriverAudio.CONN_STATUS);
        assertFalse(DriverAudioTwo.CONN_STATUS);
        assertEquals(0, unplugged.getIntExtra(ReceiverContants.HEADSET_PLUG_STATUS, -1));
    }
}
