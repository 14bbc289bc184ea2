package com.norvelor.live.activity;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.norvelor.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** J37: shaking the phone asks for events; with no server the screen says there is no activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShakeActivityTest {

    @Before
    public void installedApkIsSigned() throws Exception {
        ChannelProgramListActivityTest.clearToastWindow();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
        com.PelvilixApplication.flag = 0;
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    private static void shake(int waits) throws InterruptedException {
        ShadowSensorManager sm = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        SensorManager real = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        SensorEvent e = SensorEventBuilder.newBuilder(real.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[]{25, 0, 0}).build();
        sm.sendSensorEventToListeners(e);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        for (int i = 0; i < waits && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void shakesWithinAMinuteAskForEventsAndReportNone() throws Exception {
        ActivityController<ShakeActivity> c = Robolectric.buildActivity(ShakeActivity.class).setup();
        c.get().clickRight(new android.widget.ImageView(c.get())); // muted: no shake sound
        // the first shake of a minute only starts the minute's window: no request, no toast
        shake(20);
        assertEquals(null, ShadowToast.getLatestToast());
        c.pause().resume();
        shake(300);
        assertEquals(c.get().getString(R.string.no_activity), ShadowToast.getTextOfLatestToast());
    }
}
