package com.norvelor.live.activity;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import com.norvelor.live.PelvilixApplication;
import com.norvelor.live.R;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.fragment.HomeFragment;
import com.norvelor.live.fragment.TabChannelFragment;
import com.norvelor.live.fragment.TabHotProgramaFragment;
import com.norvelor.live.services.android.ChannelPlayUpdateService;
import com.norvelor.live.utils.DataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** J29: the TV-guide home (the older start's Application) with its configured tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PelvilixApplication.class)
public class HomeActivityTest {

    @Before
    public void installedApkIsSigned() {
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
        // as the system does, a bind to the channel update service hands out that service's binder
        ChannelPlayUpdateService service = Robolectric.setupService(ChannelPlayUpdateService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ChannelPlayUpdateService.class), service.onBind(new Intent()));
    }

    @Test
    public void homeShowsConfiguredTabsOpensRemoteAndUnlovesChannel() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("activity.HomeActivity", DataUtils.getKeyStrValue(a, DataUtils.START_ACTIVITY));
        // tabs come from R.array.home_tab_navigation ("tag,FragmentClass"); the first one is shown
        assertEquals("channel", a.getTabHost());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("channel") instanceof TabChannelFragment);
        a.mTabHost.setCurrentTabByTag("hot");
        ShadowLooper.idleMainLooper();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("hot") instanceof TabHotProgramaFragment);

        a.onClick(a.findViewById(R.id.home_control));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LeadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("isFromHome", 0));

        // removing a favourite tells the channel lists to reload
        ChannelInfo channel = new ChannelInfo();
        channel.setId(1);
        channel.setName("CCTV1");
        channel.setTagId(",3,11,");
        a.openDeleteLiveDialog(channel);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(HomeFragment.UPDATE_LOVE_CHANNEL, sent.get(sent.size() - 1).getAction());
    }
}
