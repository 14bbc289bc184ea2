package com.zalsatec.ykds.ctrl.ui.act;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.PelvilixApplication;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.YkScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchedulerActivityTest {

    @Before
    public void installedApkIsSigned() {
        // an installed package always carries its signing certificate; Robolectric's has none
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
        PelvilixApplication.flag = 0; // the splash has run
    }

    private TimeZone saved;

    /** A zone where it is about noon now, so that 18:00 is later today and 00:00 is past. */
    @Before
    public void noonZone() {
        saved = TimeZone.getDefault();
        int utcMinutes = LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((12 * 60 - utcMinutes) * 60)));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    private static Date today(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c.getTime();
    }

    private static SchedulerActivity openTimer(String during, String repeat) {
        RemoteControl rc = new RemoteControl();
        rc.setRcId("rc1");
        rc.setDevice_id("dev1");
        YkScheduler yk = new YkScheduler();
        yk.setSid("s1");
        yk.setDuring(during);
        yk.setRepeat_day(repeat);
        Intent intent = new Intent().putExtra("mRemoteControl", rc).putExtra("yk", yk);
        return Robolectric.buildActivity(SchedulerActivity.class, intent).setup().get();
    }

    /** J13: an edited timer that the cloud cannot save is not returned to the AC panel. */
    @Test
    public void timerThatTheCloudCannotSaveIsNotReturned() throws Exception {
        SchedulerActivity a = openTimer("120", "6,7");
        assertTrue(a.list.get(3).isSelected());      // 02:00
        assertTrue(a.repeatList.get(2).isSelected()); // weekend
        assertNotNull(a.timeFragment);

        a.timeFragment.onTimeSelect(today(18), null);
        for (int i = 0; i < 500 && a.ykScheduler != null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNull(a.ykScheduler);
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());
    }

    /** A start time already past today is refused before any request; unknown values select the first rows. */
    @Test
    public void pastStartTimeIsRefusedAndUnknownValuesSelectTheFirstRows() {
        SchedulerActivity a = openTimer("45", "2,4");
        assertTrue(a.list.get(0).isSelected());
        assertFalse(a.list.get(1).isSelected());
        assertTrue(a.repeatList.get(0).isSelected());

        a.timeFragment.onTimeSelect(today(0), null);
        assertEquals(a.getString(R.string.select_time_too_small), ShadowToast.getTextOfLatestToast());
        assertEquals("s1", a.ykScheduler.getSid());
    }
}
