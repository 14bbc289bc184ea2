package com.norvelor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.homenav.view.ColumnDetailsActivity;
import com.norvelor.live.homenav.view.SubHomeActivity;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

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
 * J32: program details, opened (as the code assumes) with a set-top-box remote chosen, from a
 * channel's list of the day; the details and comments tabs are those of a column's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChannelProgramDetailsActivityTest.DeviceTabHost.class)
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

    /** Opens a program's details from the list of today's programs of CCTV-1, at the given row. */
    static ChannelProgramDetailsActivity details(int row) throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        RemoteControl rc = new RemoteControl();
        rc.setRcName("STB");
        rc.setRcNameCH("STB");
        rc.setRcSBType("1");
        rc.setConnType("ykwifi");
        String rcId = new BusinessRemoteControl(app).insertRemoteControl(app, rc, "", true).getRcId();
        YKanDataUtils.stroedeviceId(rcId, app);

        ChannelProgramListActivity list = Robolectric.buildActivity(ChannelProgramListActivity.class,
                new Intent().putExtra("channelId", 1).putExtra("channelName", "CCTV-1")).setup().get();
        ListView programs = list.findViewById(R.id.list_channel_program);
        TestDb.await(() -> programs.getAdapter() != null);
        shadowOf(programs).performItemClick(row);
        ChannelProgramDetailsActivity a = Robolectric.buildActivity(ChannelProgramDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TestDb.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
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
        // opened from the list: no list tab; no quiz; a load hides details and comments: its column's articles
        TabHost tabs = a.findViewById(android.R.id.tabhost);
        assertEquals(1, ((DeviceTabHost) Shadow.extract(tabs)).count);
        assertEquals("program_news", tabs.getCurrentTabTag());

        ProgramMoreActivity more = columnDetails();
        // the column's tag asks for the details and comments tabs
        assertEquals(2, ((DeviceTabHost) Shadow.extract(more.getParent().findViewById(android.R.id.tabhost))).count);
        assertEquals("River Town", ((TextView) more.findViewById(R.id.ep_name)).getText().toString());
        // more episodes: the series' airings of this week (the first eight)
        assertEquals(8, ((GridView) more.findViewById(R.id.episode)).getAdapter().getCount());
    }
}
