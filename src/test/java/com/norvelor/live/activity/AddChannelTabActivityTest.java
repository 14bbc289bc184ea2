package com.norvelor.live.activity;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;

import com.norvelor.live.R;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.ui.act.SelectProviderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * J38: the channel-edit screen opens with its all / search / custom tabs; on the area screen, a city's
 * operator is chosen and the guide's channels of that operator are stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChannelProgramDetailsActivityTest.DeviceTabHost.class)
public class AddChannelTabActivityTest {

    @Before
    public void installedApkIsSigned() throws Exception {
        ChannelProgramListActivityTest.clearToastWindow();
        TestDb.reset();
        TestDb.splashStart(RuntimeEnvironment.getApplication());
    }

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    @Test
    public void channelModeBuildsItsTabs() {
        AddChannelTabActivity a = Robolectric.buildActivity(AddChannelTabActivity.class,
                new Intent().putExtra("TOPTAB", "channel")).setup().get();
        ShadowLooper.idleMainLooper();
        TabHost host = a.findViewById(android.R.id.tabhost);
        host.setCurrentTabByTag("search");
        assertEquals("search", host.getCurrentTabTag());
        host.setCurrentTabByTag("customChannel");
        assertEquals("customChannel", host.getCurrentTabTag());
        host.setCurrentTabByTag("all");
        assertEquals("all", host.getCurrentTabTag());
    }

    /**
     * As a set-top box's screen opens the area screen when location is refused: on its all-cities tab,
     * a province's page lists its cities; a city's operators come from the remote library, the one
     * chosen is stored, and the TV guide gives that operator's channels (its city's local channel only).
     */
    @Test
    public void cityOfTheAreaScreenGivesItsOperatorWhoseChannelsAreStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AddChannelTabActivity a = Robolectric.buildActivity(AddChannelTabActivity.class, new Intent()
                .putExtra("tag", "homeCity").putExtra("location", true).putExtra("showNext", true)
                .putExtra("TOPTAB", "gps").putExtra("action", "select")).setup().get();
        assertEquals("city", ((TabHost) a.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        VerticalTabAreaActivity provinces = ChannelProgramDetailsActivityTest.tab(a, "city", VerticalTabAreaActivity.class);
        TabHost provinceTabs = provinces.findViewById(android.R.id.tabhost);
        TestDb.await(() -> ((ChannelProgramDetailsActivityTest.DeviceTabHost) Shadow.extract(provinceTabs)).count == 1);
        AddClassChannelActivity cities = ChannelProgramDetailsActivityTest.tab(provinces, "area44", AddClassChannelActivity.class);
        ListView list = cities.findViewById(R.id.category_listview);
        TestDb.await(() -> list.getAdapter() != null);
        list.getAdapter().getView(1, null, list).performClick(); // 深圳市
        TestDb.await(cities::isFinishing); // its operators' screen replaces it

        SelectProviderActivity operators = Robolectric.buildActivity(SelectProviderActivity.class,
                shadowOf(cities).getNextStartedActivity()).setup().get();
        ListView choice = operators.findViewById(R.id.fname_list);
        assertEquals("深圳天威", ((Operators) choice.getAdapter().getItem(0)).getName());
        shadowOf(choice).performItemClick(0);
        TestDb.await(operators::isFinishing); // once the operator's channels are stored
        assertEquals("深圳天威", YKanDataUtils.getProvider(app));
        List<ChannelInfo> local = new ChannelInfoBusinessManageImpl(app).getChannelInfosByAreaIdAndCustomType(0, 1, 3);
        assertEquals(1, local.size());
        assertEquals("Shenzhen TV", local.get(0).getName());
    }
}
