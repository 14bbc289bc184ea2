package com.norvelor.live.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.common.IrControlMainActivity;
import com.common.IrControlMainActivityTest;
import com.norvelor.live.R;
import com.norvelor.live.adapter.TabFragmentStatePagerViewAdapter;
import com.norvelor.live.entities.Guessing;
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
import org.robolectric.annotation.Config;

/** J36: a set-top box's interaction tab lists each quiz on the category page of its program's channel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h1000dp", shadows = ShadowConsumerIrManager.class)
public class TabInteractiveFragmentTest {

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    @Test
    public void quizzesOfCctvProgramsAreOnTheCctvPageOnly() throws Exception {
        TestDb.reset();
        TestDb.splashStart(RuntimeEnvironment.getApplication());
        IrControlMainActivity remote = IrControlMainActivityTest.open(SelectProvider2ActivityTest.setTopBox().getRcId());
        remote.findViewById(R.id.radiogroup).findViewWithTag("module_interact").performClick();
        Fragment tab = Screens.fragment(remote, TabInteractiveFragment.class);
        ViewPager pager = tab.getView().findViewById(R.id.pager);
        TestDb.await(() -> pager.getAdapter() != null && quizzes(pager, 0) != null);
        // the five category pages; both quizzes' programs (Live Football, River Town) are on CCTV channels
        assertEquals(5, pager.getAdapter().getCount());
        ListView cctv = quizzes(pager, 0);
        assertEquals(2, cctv.getAdapter().getCount());
        assertEquals("Guess the match score", ((Guessing) cctv.getAdapter().getItem(0)).getTitle());
        assertEquals("Guess who comes home", ((Guessing) cctv.getAdapter().getItem(1)).getTitle());
        for (int page = 1; page < 5; page++) {
            assertEquals(null, quizzes(pager, page));
        }
    }

    /** A quiz list that comes back after the user has left the remote is dropped, without a crash. */
    @Test
    public void quizzesArrivingAfterTheRemoteIsLeftAreDropped() throws Exception {
        TestDb.reset();
        TestDb.splashStart(RuntimeEnvironment.getApplication());
        String rcId = SelectProvider2ActivityTest.setTopBox().getRcId();
        IrControlMainActivityTest.open(rcId); // also binds the programme service that the remote's screen uses
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IrControlMainActivity.class).putExtra("rcId", rcId);
        // the interaction tab asks for its quizzes as the screen starts; the user leaves before they come
        Robolectric.buildActivity(IrControlMainActivity.class, intent).create().start().resume().pause().stop().destroy();
        TestDb.afterThreadsOf("TabInteractiveFragment$ThreadData");
    }

    /** The list of a category page's quizzes, once it has any. */
    private static ListView quizzes(ViewPager pager, int page) {
        Fragment f = ((TabFragmentStatePagerViewAdapter) pager.getAdapter()).getFragments().get(page);
        ListView list = f.getView() == null ? null
                : ((com.norvelor.live.weiget.PullToRefreshListView2) f.getView().findViewById(R.id.guess_listView))
                        .getRefreshableView();
        return list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0 ? null : list;
    }
}
