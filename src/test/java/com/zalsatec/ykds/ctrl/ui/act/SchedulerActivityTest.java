package com.zalsatec.ykds.ctrl.ui.act;

import com.zalsatec.ykds.ctrl.CloudUser;
import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.common.IrControlMainActivity;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.YkScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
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
@Config(application = LitePalApplication.class)
public class SchedulerActivityTest {

    private Application app;

    @Before
    public void installedApkIsSigned() throws Exception {
        TestDb.reset();
        app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        CloudUser.logIn();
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

    /** The air conditioner's panel; its open-timer row opens the timer screen, which is returned. */
    private SchedulerActivity openTimerFromPanel(RemoteControl rc, String shown) throws Exception {
        Intent intent = new Intent(app, IrControlMainActivity.class).putExtra("rcId", rc.getRcId());
        IrControlMainActivity panel = Robolectric.buildActivity(IrControlMainActivity.class, intent).setup().get();
        TextView open = panel.findViewById(R.id.tv_open_time);
        for (int i = 0; i < 500 && !open.getText().toString().contains(shown); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(open.getText().toString(), open.getText().toString().contains(shown));
        panel.findViewById(R.id.scheduler_open_rl).performClick();
        return Robolectric.buildActivity(SchedulerActivity.class, shadowOf(panel).getNextStartedActivity()).setup().get();
    }

    private static void save(SchedulerActivity a, int hour) throws Exception {
        a.timeFragment.onTimeSelect(today(hour), null);
        for (int i = 0; i < 500 && !a.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(a.isFinishing());
    }

    /** J13: a timer saved from the air conditioner's panel comes back in it; an edit of it sticks. */
    @Test
    public void timerSavedFromThePanelComesBackAndAnEditSticks() throws Exception {
        RemoteControl rc = CloudUser.synced("70011", "ykwifi");

        SchedulerActivity a = openTimerFromPanel(rc, "");
        assertNull(a.ykScheduler);
        save(a, 18);

        a = openTimerFromPanel(rc, "18:00");
        assertEquals("30", a.ykScheduler.getDuring());
        a.list.get(3).setSelected(true); // 02:00
        a.list.get(1).setSelected(false);
        save(a, 19);
        openTimerFromPanel(rc, "19:00");
    }

    /** A timer the cloud does not have is refused with its reason and not returned (a retry still edits it); a past start time is refused before any request. */
    @Test
    public void unknownTimerIsRefusedAndPastStartTimeIsNotSent() throws Exception {
        RemoteControl rc = new RemoteControl();
        rc.setRcId("rc1");
        rc.setDevice_id("dev1");
        YkScheduler yk = new YkScheduler();
        yk.setSid("s1");
        yk.setDuring("120");
        yk.setRepeat_day("6,7");
        Intent intent = new Intent().putExtra("mRemoteControl", rc).putExtra("yk", yk);
        SchedulerActivity a = Robolectric.buildActivity(SchedulerActivity.class, intent).setup().get();
        assertTrue(a.list.get(3).isSelected());      // 02:00
        assertTrue(a.repeatList.get(2).isSelected()); // weekend

        a.timeFragment.onTimeSelect(today(0), null);
        assertEquals(a.getString(R.string.select_time_too_small), ShadowToast.getTextOfLatestToast());
        assertEquals("s1", a.ykScheduler.getSid());

        a.timeFragment.onTimeSelect(today(18), null);
        for (int i = 0; i < 500 && !"no such timer".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("no such timer", ShadowToast.getTextOfLatestToast());
        assertEquals("s1", a.ykScheduler.getSid()); // a retry edits the same timer, it does not create one
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());
    }
}
