package com.norvelor.live.activity;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.live.R;
import com.norvelor.live.entities.ChannelProgram;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.concurrent.CountDownLatch;

/** J31: a channel's programs by day, made by the guide from the channel's weekly schedule. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ChannelProgramListActivityTest.DeviceToast.class)
public class ChannelProgramListActivityTest {

    /** As on a device, a toast of a null text shows an empty text (Robolectric's throws). */
    @Implements(Toast.class)
    public static class DeviceToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            return ShadowToast.makeText(context, text == null ? "" : text, duration);
        }
    }

    /**
     * Toasts within 2 s of the last one are dropped through a static time in Utility; tests run
     * closer together than that, so each starts with the window cleared.
     */
    public static void clearToastWindow() throws Exception {
        for (String name : new String[]{"lastClickTime", "dClickTime"}) {
            java.lang.reflect.Field f = com.norvelor.live.utils.Utility.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setLong(null, 0);
        }
    }

    @Before
    public void installedApkIsSigned() throws Exception {
        clearToastWindow();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
    }

    private static void waitLoaded(ChannelProgramListActivity a) throws InterruptedException {
        View loading = a.findViewById(R.id.loading_layout);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 500 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, loading.getVisibility());
    }

    private static ChannelProgramListActivity open(int channel) throws InterruptedException {
        Intent intent = new Intent().putExtra("channelId", channel).putExtra("channelName", "CCTV-1");
        ChannelProgramListActivity a = Robolectric.buildActivity(ChannelProgramListActivity.class, intent).setup().get();
        waitLoaded(a);
        return a;
    }

    @Test
    public void todaysProgramsOfTheChannelThenAnotherDays() throws Exception {
        ChannelProgramListActivity a = open(1);
        assertEquals("CCTV-1", ((TextView) a.findViewById(R.id.channel_title)).getText().toString());
        ListView list = a.findViewById(R.id.list_channel_program);
        ChannelProgram first = (ChannelProgram) list.getAdapter().getItem(0);
        assertEquals("Morning News", first.getProgramName());
        assertEquals(LocalDate.now() + " 06:00:00", first.getProgramPlayTime());
        assertEquals(5, list.getAdapter().getCount());

        // another weekday than today: that day's programs
        int[] days = {R.id.program_list_monday, R.id.program_list_tuesday};
        int pick = LocalDate.now().getDayOfWeek() == DayOfWeek.MONDAY ? 1 : 0;
        a.findViewById(days[pick]).performClick();
        LocalDate day = LocalDate.now().with(DayOfWeek.of(pick + 1));
        TestDb.await(() -> !((ChannelProgram) list.getAdapter().getItem(0)).getProgramPlayTime().startsWith(
                LocalDate.now().toString()));
        assertEquals(day + " 06:00:00", ((ChannelProgram) list.getAdapter().getItem(0)).getProgramPlayTime());
        assertEquals("River Town", ((ChannelProgram) list.getAdapter().getItem(1)).getProgramName());
    }

    @Test
    public void aDayTappedWhileAnotherLoadsIsNotOverwrittenByTheEarlierDay() throws Exception {
        ChannelProgramListActivity a = open(1);
        ListView list = a.findViewById(R.id.list_channel_program);
        int today = LocalDate.now().getDayOfWeek().getValue();
        int first = today == 1 ? 2 : 1, second = today <= 2 ? 3 : 2;
        int[] days = {0, R.id.program_list_monday, R.id.program_list_tuesday, R.id.program_list_wednesday};
        CountDownLatch guide = holdGuide(); // the first day's call waits in the guide
        a.findViewById(days[first]).performClick();
        TestDb.await(() -> guideCallsWaiting() == 1);
        Thread firstLoad = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().endsWith("$CustThread") && t.isAlive()).findFirst().get();
        // the second day is tapped; its load waits on the main queue until the first day has its
        // answer, then its own call waits in the guide
        synchronized (Looper.getMainLooper().getQueue()) {
            a.findViewById(days[second]).performClick();
            guide.countDown();
            TestDb.await(() -> guideCallsWaiting() == 0);
            guide = holdGuide();
        }
        firstLoad.join(10000);
        TestDb.await(() -> guideCallsWaiting() == 1);
        LocalDate firstDay = LocalDate.now().with(DayOfWeek.of(first));
        assertFalse("the first day's programs under the second day",
                ((ChannelProgram) list.getAdapter().getItem(0)).getProgramPlayTime().startsWith(firstDay.toString()));
        guide.countDown();
        waitLoaded(a);
        LocalDate secondDay = LocalDate.now().with(DayOfWeek.of(second));
        assertEquals(secondDay + " 06:00:00", ((ChannelProgram) list.getAdapter().getItem(0)).getProgramPlayTime());
    }

    /** Holds the guide's stand-in, which answers one call at a time, until the latch is counted down. */
    private static CountDownLatch holdGuide() throws Exception {
        Object guide = ClassLoader.getSystemClassLoader().loadClass("cloud.CloudServer");
        CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
        new Thread(() -> {
            synchronized (guide) {
                held.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    // released
                }
            }
        }).start();
        held.await();
        return release;
    }

    private static long guideCallsWaiting() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("cloud") && t.getState() == Thread.State.BLOCKED).count();
    }

    @Test
    public void aChannelTheGuideDoesNotKnowShowsItsRefusal() throws Exception {
        ChannelProgramListActivity a = open(999);
        assertNull(((ListView) a.findViewById(R.id.list_channel_program)).getAdapter());
        assertTrue(ShadowToast.showedToast("no such channel"));
    }
}
