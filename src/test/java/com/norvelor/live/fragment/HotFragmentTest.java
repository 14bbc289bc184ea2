package com.norvelor.live.fragment;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.norvelor.live.R;
import com.norvelor.live.activity.ChannelProgramDetailsActivity;
import com.norvelor.live.activity.ChannelProgramListActivityTest;
import com.norvelor.live.entities.RecommendPlayProgramInfo;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** J33: a hot column shows its stored recommendations (top ones paged, the rest in a grid); a tap opens the program. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.norvelor.live.PelvilixApplication.class) // it sets up the image loader
public class HotFragmentTest {

    @Before
    public void installedApkIsSigned() throws Exception {
        ChannelProgramListActivityTest.clearToastWindow();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
        com.PelvilixApplication.flag = 0;
    }

    @Test
    public void storedRecommendationsFillPagerAndGridAndOpenProgram() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<RecommendPlayProgramInfo> rows = new ArrayList<RecommendPlayProgramInfo>();
        for (int i = 1; i <= 7; i++) {
            RecommendPlayProgramInfo r = new RecommendPlayProgramInfo();
            r.setPid(100 + i);
            r.setCatId(5);
            r.setTagid("");
            r.setDisplay(1);
            r.setDatetime("2026-12-15");
            r.setCurrColumnName("show" + i);
            r.setLanmuName("column" + i);
            rows.add(r);
        }
        new ChannelInfoBusinessManageImpl(app).updateColumnRecommend(rows);

        TagInfo tag = new TagInfo();
        tag.setId(5);
        tag.setName("hot");
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HotFragment f = HotFragment.newInstance(tag);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        GridView grid = f.getView().findViewById(R.id.hot_gridview);
        for (int i = 0; i < 300 && grid.getAdapter() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ViewPager pager = f.getView().findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(2, grid.getAdapter().getCount());

        shadowOf(grid).performItemClick(1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChannelProgramDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(107, next.getIntExtra("channelProgramId", 0));
        assertEquals("column7", next.getStringExtra("channelName"));
    }
}
