package com.zalsatec.ykds.ctrl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norvelor.live.entities.LocalScheduler;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.model.DBScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class TaskSchedulerUtilsTest {

    /** A hub timer's UTC time and days are shown 8 hours later, moving the days past midnight. */
    @Test
    public void hubTimerIsShownEightHoursLater() {
        assertEquals("10:05", TaskSchedulerUtils.getShowTime("02:05"));
        assertEquals("7:15", TaskSchedulerUtils.getShowTime("23:15"));
        assertEquals("", TaskSchedulerUtils.getShowTime("0215"));

        assertEquals("周六、日", TaskSchedulerUtils.getRepeat("sat,sun", "10:00"));
        assertEquals("周一、二", TaskSchedulerUtils.getRepeat("mon,sun", "20:00"));
        assertEquals("每天", TaskSchedulerUtils.getRepeat("mon,tue,wed,thu,fri,sat,sun", "20:00"));

        assertEquals("07:05", TaskSchedulerUtils.getModeTime(7, 5));
        assertEquals("00:30", TaskSchedulerUtils.getModeTime(0, 30));
        assertEquals("12:00", TaskSchedulerUtils.getModeTime(12, 0));
    }

    /** A remote key's timer is kept per remote and key, and cleared again. */
    @Test
    public void keyTimerIsKeptAndCleared() {
        Application app = RuntimeEnvironment.getApplication();
        TaskSchedulerUtils.saveScheduler(app, "TV", "power", "t1", 1700000000000L, "did1");
        LocalScheduler kept = TaskSchedulerUtils.getScheduler(app, "TV", "power");
        assertEquals("t1", kept.getTaskId());
        assertEquals(1700000000000L, kept.getSchedulerTime());
        assertNull(TaskSchedulerUtils.getScheduler(app, "TV", "mute"));

        TaskSchedulerUtils.clearScheduler(app, "TV", "power");
        assertNull(TaskSchedulerUtils.getScheduler(app, "TV", "power"));
    }

    /** Saving a hub timer again under its key replaces it instead of adding a second one. */
    @Test
    public void hubTimerIsStoredOncePerKey() throws Exception {
        TestDb.reset();
        TaskSchedulerUtils.saveSchedulerToDB("k1", "t1", "d1", "mon", "02:00", "周一", "10:00");
        TaskSchedulerUtils.saveSchedulerToDB("k1", "t2", "d1", "sat,sun", "03:00", "周六、日", "11:00");
        TaskSchedulerUtils.saveSchedulerToDB("k2", "t3", "d1", "mon", "04:00", "周一", "12:00");

        List<DBScheduler> k1 = TaskSchedulerUtils.getSchedulerList("k1");
        assertEquals(1, k1.size());
        assertTrue(k1.get(0).toString(), k1.get(0).toString().contains("taskId=t2"));
        assertTrue(k1.get(0).toString().contains("realTime=03:00"));

        TaskSchedulerUtils.deleteFromDB(k1.get(0));
        assertTrue(TaskSchedulerUtils.getSchedulerList("k1").isEmpty());
        assertEquals(1, TaskSchedulerUtils.getSchedulerList("k2").size());
    }
}
