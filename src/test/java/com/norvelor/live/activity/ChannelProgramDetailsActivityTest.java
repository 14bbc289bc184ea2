package com.norvelor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.common.IrControlMainActivity;
import com.common.IrControlMainActivityTest;
import com.norvelor.live.R;
import com.norvelor.live.entities.Article;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.fragment.TabHotProgramaFragment;
import com.norvelor.live.homenav.view.ColumnDetailsActivity;
import com.norvelor.live.homenav.view.SubHomeActivity;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.driver.embed.ShadowConsumerIrManager;
import com.zalsatec.ykds.ctrl.ui.act.Screens;
import com.zalsatec.ykds.ctrl.ui.act.SelectProvider2ActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

/**
 * J32: program details, opened from a set-top box's channel tab through a channel's list of the day,
 * with the tabs that its answer asks for; the details and comments tabs are those of a column's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h1000dp", shadows = {ChannelProgramDetailsActivityTest.DeviceTabHost.class,
        ShadowConsumerIrManager.class})
public class ChannelProgramDetailsActivityTest {

    /** As on a device, selecting a tab that does not exist does nothing (Robolectric's calls the listener). */
    @Implements(TabHost.class)
    public static class DeviceTabHost extends ShadowTabHost {
        int count;

        @Override
        @Implementation
        protected void addTab(TabHost.TabSpec spec) {
            count++;
            super.addTab(spec);
        }

        @Override
        @Implementation
        protected void setCurrentTab(int index) {
            if (index >= 0 && index < count) {
                super.setCurrentTab(index);
            }
        }
    }

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    /** Opens the activity of a tab inside the details screen (Robolectric starts no tab content). */
    public static <T extends Activity> T tab(Activity details, String tag, Class<T> type) {
        DeviceTabHost host = Shadow.extract(details.findViewById(android.R.id.tabhost));
        Intent content = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(host.getSpecByTag(tag))).getContentAsIntent();
        ActivityController<T> c = Robolectric.buildActivity(type, content);
        shadowOf(c.get()).setParent(details);
        return c.setup().get();
    }

    /**
     * Opens a program's details as a user does from a set-top box's screen: the box added with its
     * operator (J7); its channel tab (the hot module's, while IS_PROVIDER_2 is on) shows the operator's
     * channels with what is on (J30); a long press on CCTV-1 offers its schedule (J31), whose row of
     * today opens the program.
     */
    static ChannelProgramDetailsActivity details(int row) throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        IrControlMainActivity remote = IrControlMainActivityTest.open(SelectProvider2ActivityTest.setTopBox().getRcId());
        remote.findViewById(R.id.radiogroup).findViewWithTag("module_hot").performClick();
        Fragment channels = Screens.fragment(remote, TabHotProgramaFragment.class);
        ((ViewPager) channels.getView().findViewById(R.id.pager)).setCurrentItem(0); // the CCTV tag's page
        TestDb.await(() -> channelGrid(channels, "CCTV-1") != null);
        GridView grid = channelGrid(channels, "CCTV-1");
        View cctv1 = null;
        for (int i = 0; cctv1 == null; i++) {
            if ("CCTV-1".equals(((ChannelInfo) grid.getAdapter().getItem(i)).getName())) {
                cctv1 = grid.getAdapter().getView(i, null, grid);
            }
        }
        shadowOf(remote).setCurrentFocus(grid); // Robolectric keeps the focus in a field; the popup opens over it
        cctv1.findViewById(R.id.item_ll_bg).performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.channel_list).performClick();

        ChannelProgramListActivity list = Robolectric.buildActivity(ChannelProgramListActivity.class,
                shadowOf(remote).getNextStartedActivity()).setup().get();
        ListView programs = list.findViewById(R.id.list_channel_program);
        TestDb.await(() -> programs.getAdapter() != null);
        shadowOf(programs).performItemClick(row);
        ChannelProgramDetailsActivity a = Robolectric.buildActivity(ChannelProgramDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TestDb.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    /** The grid of the channel tab's tag page that lists the channel, once it does. */
    private static GridView channelGrid(Fragment tab, String channel) {
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            GridView grid = page.getView() == null ? null : page.getView().findViewById(R.id.program_gridview);
            for (int i = 0; grid != null && grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                if (channel.equals(((ChannelInfo) grid.getAdapter().getItem(i)).getName())) {
                    return grid;
                }
            }
        }
        return null;
    }

    /**
     * The page of the River Town column, opened from the sub home's column tag, with its first tab
     * (details) loaded as the page starts it; its tabs show the program last opened.
     */
    static ProgramMoreActivity columnDetails() throws Exception {
        SubHomeActivity home = Robolectric.buildActivity(SubHomeActivity.class).setup().get();
        GridView tags = home.findViewById(R.id.drag_grid);
        TestDb.await(() -> tags.getAdapter() != null);
        shadowOf(tags).performItemClick(3); // the River Town tag
        ColumnDetailsActivity column = Robolectric.buildActivity(ColumnDetailsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ProgramMoreActivity more = tab(column, "program_detail", ProgramMoreActivity.class);
        TextView name = more.findViewById(R.id.ep_name);
        TestDb.await(() -> !"Ep name".contentEquals(name.getText())); // the layout's text until the details come
        return more;
    }

    @Test
    public void seriesFromTheDaysListShowsItsTabsThenMoreEpisodesOnItsColumnsPage() throws Exception {
        ChannelProgramDetailsActivity a = details(4); // 20:00, the series River Town
        assertEquals("CCTV-1", ((TextView) a.findViewById(R.id.channel_title)).getText().toString());
        // opened from the list: no list tab; a load hides details and comments; the answer has a quiz
        // (interaction) and its column's articles (news)
        TabHost tabs = a.findViewById(android.R.id.tabhost);
        assertEquals(2, ((DeviceTabHost) Shadow.extract(tabs)).count);
        assertEquals("program_interact", tabs.getCurrentTabTag());
        ProgramArticleActivity news = tab(a, "program_news", ProgramArticleActivity.class);
        ListView articles = news.findViewById(R.id.program_details_article);
        TestDb.await(() -> articles.getAdapter() != null);
        assertEquals("River Town: behind the scenes", ((Article) articles.getAdapter().getItem(1)).getArticleTitle());

        ProgramMoreActivity more = columnDetails();
        // the column's tag asks for the details and comments tabs
        assertEquals(2, ((DeviceTabHost) Shadow.extract(more.getParent().findViewById(android.R.id.tabhost))).count);
        assertEquals("River Town", ((TextView) more.findViewById(R.id.ep_name)).getText().toString());
        // more episodes: the series' airings of this week (the first eight)
        assertEquals(8, ((GridView) more.findViewById(R.id.episode)).getAdapter().getCount());
    }

    @Test
    public void homeOfTheColumnsHidesItsLoadingOnceBothItsLoadsEnd() throws Exception {
        TestDb.reset();
        TestDb.splashStart(RuntimeEnvironment.getApplication());
        SubHomeActivity home = Robolectric.buildActivity(SubHomeActivity.class).setup().get();
        GridView tags = home.findViewById(R.id.drag_grid);
        TestDb.await(() -> tags.getAdapter() != null);
        // the header pictures and the tags load side by side; each shows the loading and hides it
        TestDb.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }
}
