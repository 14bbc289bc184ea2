package com.norvelor.live.activity;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.TimeUnit;

/** J37: shaking the phone asks the guide for its events and opens the first one's page. */
@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {

    @Before
    public void installedApkIsSigned() throws Exception {
        ChannelProgramListActivityTest.clearToastWindow();
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
        com.PelvilixApplication.flag = 0;
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    private static void shake() throws InterruptedException {
        ShadowSensorManager sm = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        SensorManager real = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        SensorEvent e = SensorEventBuilder.newBuilder(real.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[]{25, 0, 0}).build();
        sm.sendSensorEventToListeners(e);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aShakeWithinTheMinuteBringsTheGuidesEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo(); // as the TV guide's log-in stores its user
        user.setCookId("cookie" + System.nanoTime());
        DataUtils.pelvilixOauth(user, app, false);
        ActivityController<ShakeActivity> c = Robolectric.buildActivity(ShakeActivity.class).setup();
        c.get().clickRight(new android.widget.ImageView(c.get())); // muted: no shake sound
        // the first shake asks the guide for its events
        shake();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            next = shadowOf(app).getNextStartedActivity();
        }
        // the event's quiz page
        assertEquals(GuessingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").endsWith("proj_id=7"));
    }
}
