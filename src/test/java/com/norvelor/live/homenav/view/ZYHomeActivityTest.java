package com.norvelor.live.homenav.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.norvelor.live.activity.ChannelProgramDetailsActivity;
import com.norvelor.live.entities.RecommendPlayProgramInfo;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.homenav.entities.HomeTagItem;
import com.norvelor.live.homenav.services.HomeDBService;
import com.norvelor.live.utils.JsonUtil;
import com.norvelor.live.news.entities.News;
import com.norvelor.live.news.view.NewsFragment;
import com.norvelor.live.news.view.NewsFragmentActivity;
import com.zalsatec.ykds.ctrl.TestDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * J42: the tag home shows the guide's home tags; J39: its news tag opens the news screen with its
 * lists; J33: the screen's recommended (hot) columns open their next airing.
 */
@RunWith(RobolectricTestRunner.class)
public class ZYHomeActivityTest {

    @Before
    public void freshApp() throws Exception {
        TestDb.reset();
        TestDb.sign(RuntimeEnvironment.getApplication());
        com.PelvilixApplication.flag = 0;
    }

    /** The tag home with the guide's tags; its first, the news tag, opens the news screen. */
    private static NewsFragmentActivity newsFromHome() throws Exception {
        ZYHomeActivity home = Robolectric.buildActivity(ZYHomeActivity.class).setup().get();
        GridView tags = home.findViewById(R.id.gridview);
        TestDb.await(() -> tags.getAdapter() != null);
        assertEquals(4, tags.getAdapter().getCount());
        assertEquals("News", ((HomeTagItem) tags.getAdapter().getItem(0)).getTagName());
        shadowOf(tags).performItemClick(0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsFragmentActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NewsFragmentActivity.class, next).setup().get();
    }

    @Test
    public void homeTagsThenTheNewsTagsTabsAndLists() throws Exception {
        NewsFragmentActivity news = newsFromHome();
        ListView list = null;
        for (int i = 0; i < 300 && list == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            for (Fragment f : news.getSupportFragmentManager().getFragments()) {
                ListView l = f instanceof NewsFragment ? f.getView().findViewById(R.id.content_list) : null;
                list = l != null && l.getAdapter() != null ? l : list;
            }
        }
        // the tag's tabs, Headlines and Local, each a news list
        assertEquals(2, news.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof NewsFragment).count());
        // Headlines: seven news, the first five in the banner, the rest in the list
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Night market returns", ((News) list.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void recommendedColumnsOfTheNewsScreenOpenTheirNextAiring() throws Exception {
        NewsFragmentActivity news = newsFromHome();
        TestDb.await(() -> news.findViewById(R.id.channel_home_gw) != null
                && ((GridView) news.findViewById(R.id.channel_home_gw)).getAdapter() != null);
        GridView columns = news.findViewById(R.id.channel_home_gw);
        assertEquals(3, columns.getAdapter().getCount());
        RecommendPlayProgramInfo first = (RecommendPlayProgramInfo) columns.getAdapter().getItem(0);
        assertEquals("River Town", first.getCurrColumnName());

        shadowOf(columns).performItemClick(0);
        Intent next = shadowOf(news).getNextStartedActivity();
        assertEquals(ChannelProgramDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.getPid(), next.getIntExtra("channelProgramId", 0));
    }

    @Test
    public void aNewsTabWhoseViewIsMadeAgainShowsItsListAgain() throws Exception {
        NewsFragmentActivity news = newsFromHome();
        java.util.function.Supplier<Fragment> listed = () -> news.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewsFragment && f.getView() != null
                        && ((ListView) f.getView().findViewById(R.id.content_list)).getAdapter() != null)
                .findFirst().orElse(null);
        TestDb.await(() -> listed.get() != null);
        Fragment headlines = listed.get(); // Headlines, whose news go past the banner
        // the view goes and comes back, the fragment staying (as a detached or back-stacked page does)
        news.getSupportFragmentManager().beginTransaction().detach(headlines).commitNow();
        news.getSupportFragmentManager().beginTransaction().attach(headlines).commitNow();
        ListView list = headlines.getView().findViewById(R.id.content_list);
        TestDb.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter() == null ? 0 : list.getAdapter().getCount());
    }

    @Test
    public void aTapOnTheBannerBeforeItsNewsComeOpensNothing() throws Exception {
        NewsFragmentActivity news = newsFromHome();
        Fragment headlines = news.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewsFragment).findFirst().get();
        // its view is made again, and its banner waits for the news it fetches anew
        news.getSupportFragmentManager().beginTransaction().detach(headlines).commitNow();
        news.getSupportFragmentManager().beginTransaction().attach(headlines).commitNow();
        View banner = headlines.getView().findViewById(R.id.viewpager);
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNull(shadowOf(news).getNextStartedActivity());
    }

    @Test
    public void theBannerOfANewsTabLeftBeforeItsNewsComeTurnsOnlyOnceTheTabIsBack() throws Exception {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        NewsFragment headlines = NewsFragment.newInstance(new TagInfo(1, "Headlines"));
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, headlines).commitNow();
        screen.pause().stop(); // left before its news come
        ViewPager banner = headlines.getView().findViewById(R.id.viewpager);
        TestDb.await(() -> banner.getAdapter() != null);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(0, banner.getCurrentItem()); // still on its first news while away
        screen.start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(1, banner.getCurrentItem()); // and turning again once back
    }

    /** A stored tag sent again without its type is still updated, and the list's sync goes on. */
    @Test
    public void aStoredTagSentAgainWithoutItsTypeIsUpdated() {
        HomeDBService db = new HomeDBService(RuntimeEnvironment.getApplication());
        Type type = new TypeToken<List<HomeTagItem>>() {}.getType();
        db.insertListItem(JsonUtil.<List<HomeTagItem>>parseObjecta("[{\"id\":7,\"tagName\":\"Live\",\"tagType\":2,\"display\":1,\"dateline\":\"2026-01-05\"}]", type));
        db.insertListItem(JsonUtil.<List<HomeTagItem>>parseObjecta("[{\"id\":7,\"tagName\":\"Live TV\",\"display\":1,\"dateline\":\"2026-01-05\"}]", type));
        assertEquals("Live TV", db.getHomeTagItem().getHomeTagItemByID("7").getTagName());
    }
}
