package com.norvelor.live.fragment;

import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.norvelor.live.R;
import com.norvelor.live.activity.ChannelProgramListActivityTest;
import com.norvelor.live.adapter.TabFragmentStatePagerViewAdapter;
import com.norvelor.live.services.android.ChannelPlayUpdateService;
import com.zalsatec.ykds.ctrl.TestDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The live tab: its pager of channel pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabPlayFragmentTest {

    @Before
    public void installedApkIsSigned() throws Exception {
        ChannelProgramListActivityTest.clearToastWindow();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
        // as the system does, a bind to the channel update service hands out that service's binder
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChannelPlayUpdateService.class),
                Robolectric.setupService(ChannelPlayUpdateService.class).onBind(new Intent()));
        com.PelvilixApplication.flag = 0;
    }

    @Test
    public void swipingToTheSecondPageReloadsItsChannels() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabPlayFragment f = new TabPlayFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ViewPager pager = f.getView().findViewById(R.id.pager);
        TestDb.await(() -> pager.getAdapter() != null);
        Fragment second = ((TabFragmentStatePagerViewAdapter) pager.getAdapter()).getFragments().get(1);
        TestDb.await(() -> second.getView() != null
                && ((ListView) second.getView().findViewById(R.id.program_gridview)).getAdapter() != null);
        ListView channels = second.getView().findViewById(R.id.program_gridview);
        ListAdapter loaded = channels.getAdapter();

        pager.setCurrentItem(1);
        TestDb.await(() -> channels.getAdapter() != loaded);
        assertNotSame(loaded, channels.getAdapter());
    }

    @Test
    public void channelTabsArrivingAfterTheScreenIsLeftAreDropped() throws Exception {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabPlayFragment()).commitNow();
        screen.pause().stop().destroy(); // left before the channel tabs come
        TestDb.afterThreadsOf("TabPlayFragment$DataThread");
    }
}
