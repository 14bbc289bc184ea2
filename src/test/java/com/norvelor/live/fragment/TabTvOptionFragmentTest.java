package com.norvelor.live.fragment;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.norvelor.live.R;
import com.norvelor.live.activity.ChannelProgramListActivityTest;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.utils.DataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** J34: the video-on-demand tab shows its categories from today's cached menu; with no server, none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabTvOptionFragmentTest {

    @Before
    public void installedApkIsSigned() throws Exception {
        ChannelProgramListActivityTest.clearToastWindow();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
        com.PelvilixApplication.flag = 0;
    }

    private static ViewPager open() throws InterruptedException {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabTvOptionFragment f = new TabTvOptionFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ViewPager pager = f.getView().findViewById(R.id.pager);
        for (int i = 0; i < 300 && pager.getAdapter() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return pager;
    }

    @Test
    public void categoriesComeFromTodaysMenuElseStayEmpty() throws Exception {
        ViewPager pager = open();
        assertNull(pager.getAdapter());

        Application app = RuntimeEnvironment.getApplication();
        TagInfo film = new TagInfo();
        film.setId(1);
        film.setName("film");
        TagInfo series = new TagInfo();
        series.setId(2);
        series.setName("series");
        DataUtils.saveSviceTime(System.currentTimeMillis(), app);
        DataUtils.setMeun(app, Arrays.asList(film, series), "TV_OPTION");
        assertEquals(2, open().getAdapter().getCount());
    }
}
