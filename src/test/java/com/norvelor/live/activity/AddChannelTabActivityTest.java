package com.norvelor.live.activity;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TabHost;

import com.common.IrControlMainActivity;
import com.common.IrControlMainActivityTest;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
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
     * A set-top box's screen, when location is refused, opens the area screen: on its all-cities tab,
     * a province's page lists its cities; a city's operators come from the remote library, the one
     * chosen is stored, and the TV guide gives that operator's channels (its city's local channel only).
     */
    @Test
    public void cityOfTheAreaScreenGivesItsOperatorWhoseChannelsAreStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RemoteControl box = new RemoteControl();
        box.setRcName("机顶盒");
        box.setRcNameCH("机顶盒");
        box.setRcSBType("1");
        box.setConnType("osstandard");
        IrControlMainActivity remote = IrControlMainActivityTest.open(
                new BusinessRemoteControl(app).insertRemoteControl(app, box, "", true).getRcId());
        remote.onRequestPermissionsResult(Utility.GPSCode, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        AddChannelTabActivity a = Robolectric.buildActivity(AddChannelTabActivity.class,
                shadowOf(remote).getNextStartedActivity()).setup().get();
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
