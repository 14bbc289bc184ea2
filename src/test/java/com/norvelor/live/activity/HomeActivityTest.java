package com.norvelor.live.activity;

import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.ui.act.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.norvelor.live.PelvilixApplication;
import com.norvelor.live.R;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.fragment.MenuFragment;
import com.norvelor.live.fragment.HomeFragment;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.fragment.TabChannelFragment;
import com.norvelor.live.fragment.TabHotProgramaFragment;
import com.norvelor.live.services.android.ChannelPlayUpdateService;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.utils.YKanDataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

/** J29, J30: the TV-guide home (the older start's Application) with its configured tabs and the area's channels. */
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

    /**
     * A later start of the app: its start thread, which marks a fresh install's first start, has ended
     * before the flag says this start is not the first one (or it would set it back).
     */
    private static PelvilixApplication laterStart() throws Exception {
        PelvilixApplication app = (PelvilixApplication) RuntimeEnvironment.getApplication();
        Field init = PelvilixApplication.class.getDeclaredField("initThread");
        init.setAccessible(true);
        ((Thread) init.get(app)).join();
        app.isFisrtApplication = false;
        return app;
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

    @Test
    public void homeFromTheTabBarBeforeAProviderIsChosenEndsItsLoadingWhenTheGuideRefusesTheChannels() throws Exception {
        PelvilixApplication app = laterStart();
        Utility.saveAreaInfo("广东省", "深圳市", app);
        // no provider chosen yet: the guide refuses the channels of an empty provider id (404)
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("TAB_TO_HOME", "TAB_TO_HOME")).setup().get();
        TestDb.await(() -> !a.mDialog.isShowing());
        assertFalse(a.mDialog.isShowing());
    }

    @Test
    public void locatedAreaGetsItsProviderAndChannelsAndOneBecomesFavourite() throws Exception {
        PelvilixApplication app = laterStart(); // the first start located the phone in Shenzhen
        Utility.saveAreaInfo("广东省", "深圳市", app);
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = null;
        for (int i = 0; i < 500 && (list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            for (Fragment f : a.getSupportFragmentManager().findFragmentByTag("channel").getChildFragmentManager().getFragments()) {
                if (f instanceof HomeFragment && f.getView() != null && f.isMenuVisible()) { // the tab shown
                    list = f.getView().findViewById(R.id.program_gridview);
                }
            }
        }
        assertEquals("深圳天威", YKanDataUtils.getProvider(app));
        // the tab first shown is the local one: this provider's local channel, not Guangzhou's
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("Shenzhen TV", ((ChannelInfo) list.getAdapter().getItem(0)).getName());

        shadowOf(a).setCurrentFocus(list); // Robolectric keeps the focus in a field; the popup opens over it
        list.getAdapter().getView(0, null, list).findViewById(R.id.details).performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.love_channel).performClick();
        List<ChannelInfo> favourites = new ChannelInfoBusinessManageImpl(app).getChannelInfosByAreaIdAndCustomType(1, -1);
        assertEquals(1, favourites.size());
        assertEquals("Shenzhen TV", favourites.get(0).getName());
    }

    @Test
    public void aLoggedInUserLogsOutFromTheMenu() throws Exception {
        PelvilixApplication app = laterStart();
        Hawk.init(app).build();
        DataUtils.pelvilixOauth(new Gson().fromJson("{\"uid\":\"42\",\"cookie_auth\":\"c42\",\"nickname\":\"Ann\"}",
                UserInfo.class), app, false);
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("c42", DataUtils.getPelvilixOauth(app).get(UserInfo.COOKIE_AUTH));
        Screens.fragment(a, MenuFragment.class).getView().findViewById(R.id.home_exit).performClick();
        assertEquals("", DataUtils.getPelvilixOauth(app).get(UserInfo.COOKIE_AUTH));
    }
}
