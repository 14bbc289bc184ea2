package com.norvelor.live.activity;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** J38: the channel-edit screen opens with its all / search / custom tabs, the area screen with its two. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddChannelTabActivityTest {

    @Before
    public void installedApkIsSigned() throws Exception {
        ChannelProgramListActivityTest.clearToastWindow();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
        com.PelvilixApplication.flag = 0;
    }

    @Test
    public void channelAndAreaModesBuildTheirTabs() {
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

        AddChannelTabActivity area = Robolectric.buildActivity(AddChannelTabActivity.class,
                new Intent().putExtra("TOPTAB", "gps").putExtra("action", "select")).setup().get();
        ShadowLooper.idleMainLooper();
        TabHost areaHost = area.findViewById(android.R.id.tabhost);
        assertEquals("city", areaHost.getCurrentTabTag());
        areaHost.setCurrentTabByTag("select");
        assertEquals("select", areaHost.getCurrentTabTag());
    }
}
