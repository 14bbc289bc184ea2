package com.norvelor.live.activity;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.live.R;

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

/** J31: a channel's EPG by day; the server is not there, so the day stays empty. */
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

    @Test
    public void unansweredDayShowsNoPrograms() throws Exception {
        Intent intent = new Intent().putExtra("channelId", 5).putExtra("channelName", "CCTV1");
        ChannelProgramListActivity a = Robolectric.buildActivity(ChannelProgramListActivity.class, intent).setup().get();
        assertEquals("CCTV1", ((TextView) a.findViewById(R.id.channel_title)).getText().toString());
        waitLoaded(a);
        ListView list = a.findViewById(R.id.list_channel_program);
        assertNull(list.getAdapter());
        assertEquals(a.getString(R.string.app_data_empty), ShadowToast.getTextOfLatestToast());

        // another weekday than today: loads that day, and hides the list when it is empty too
        int[] days = {R.id.program_list_monday, R.id.program_list_tuesday};
        View other = a.findViewById(days[0]);
        if (((TextView) ((android.widget.LinearLayout) other).getChildAt(0)).getCurrentTextColor()
                == a.getResources().getColor(R.color.tab_indicator_textview)) {
            other = a.findViewById(days[1]);
        }
        other.performClick();
        for (int i = 0; i < 500 && list.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.INVISIBLE, list.getVisibility());
    }
}
