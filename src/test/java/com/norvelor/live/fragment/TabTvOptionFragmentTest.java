package com.norvelor.live.fragment;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.norvelor.live.R;
import com.norvelor.live.activity.ChannelProgramDetailsActivityTest;
import com.norvelor.live.activity.ChannelProgramListActivityTest;
import com.norvelor.live.activity.TVOChannelProgramDetailsActivity;
import com.norvelor.live.activity.TVOptionSearchActivity;
import com.norvelor.live.activity.TVOProgramMoreActivity;
import com.norvelor.live.entities.TvOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J34: video on demand: the guide's categories, a category's shows, a show's details and episodes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ChannelProgramDetailsActivityTest.DeviceTabHost.class)
public class TabTvOptionFragmentTest {

    @Before
    public void installedApkIsSigned() throws Exception {
        ChannelProgramListActivityTest.clearToastWindow();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
        com.PelvilixApplication.flag = 0;
    }

    @Test
    public void categoryThenItsShowsThenAShowsDetailsAndEpisodes() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabTvOptionFragment f = new TabTvOptionFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ViewPager pager = f.getView().findViewById(R.id.pager);
        TestDb.await(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(0); // the first category, Series
        assertEquals("Series", pager.getAdapter().getPageTitle(0));
        GridView shows = null;
        for (int i = 0; i < 300 && (shows == null || shows.getAdapter() == null); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page.isMenuVisible() && page.getView() != null) { // the category shown
                    shows = ((com.norvelor.live.weiget.PullToRefreshGridView) page.getView()
                            .findViewById(R.id.pull_refresh_grid)).getRefreshableView();
                }
            }
        }
        assertEquals(2, shows.getAdapter().getCount());
        assertEquals("River Town", ((TvOption) shows.getAdapter().getItem(0)).getEpgName());

        shows.getAdapter().getView(0, null, shows).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(901, open.getIntExtra("tvoProgramepid", 0));
        TVOChannelProgramDetailsActivity details = Robolectric.buildActivity(TVOChannelProgramDetailsActivity.class, open)
                .setup().get();
        TestDb.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        TVOProgramMoreActivity more = ChannelProgramDetailsActivityTest.tab(details, "tvomore", TVOProgramMoreActivity.class);
        assertEquals("River Town", ((TextView) more.findViewById(R.id.ep_name)).getText().toString());
        assertEquals(3, ((GridView) more.findViewById(R.id.episode)).getAdapter().getCount());
    }

    @Test
    public void categoriesArrivingAfterTheScreenIsLeftAreDropped() throws Exception {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabTvOptionFragment()).commitNow();
        screen.pause().stop().destroy(); // left before the categories come
        TestDb.afterThreadsOf("TabTvOptionFragment$ThreadData");
    }

    @Test
    public void aNewSearchWhileTheLastOneFetchesShowsOnlyTheNewShows() throws Exception {
        TVOptionSearchActivity a = Robolectric.buildActivity(TVOptionSearchActivity.class).setup().get();
        android.widget.EditText query = a.findViewById(R.id.search_edit);
        query.setText("river");
        a.findViewById(R.id.home_right_img).performClick();
        query.setText("palace"); // searched again before "river" has answered
        a.findViewById(R.id.home_right_img).performClick();
        GridView shows = ((com.norvelor.live.weiget.PullToRefreshGridView) a.findViewById(R.id.pull_refresh_grid))
                .getRefreshableView();
        TestDb.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, shows.getAdapter().getCount());
        assertEquals("Palace Stories", ((TvOption) shows.getAdapter().getItem(0)).getEpgName());
    }
}
