package com.common;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvelor.live.R;
import com.norvelor.live.update.UpdateDialogActivity;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.UpdateInfo;
import com.zalsatec.ykds.ctrl.ui.act.DeviceListActivity;
import com.zalsatec.ykds.ctrl.ui.widget.CtrlAdapter;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The home screen: its tabs (remotes, shop, my), the update prompt it shows online and offline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h1000dp")
public class Main8ActivityTest {

    private Application app;
    private Main8Activity lastHome;

    @Before
    public void installedApkIsSigned() {
        app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
    }

    /**
     * Opens the home screen as the program does, through the splash (a home screen opened in a
     * fresh process restarts into it), and waits until its tabs are set up: the remotes are read
     * on a worker thread.
     */
    private Main8Activity openHome() throws InterruptedException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Main8Activity home = Robolectric.buildActivity(Main8Activity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        ViewPager pager = home.findViewById(R.id.view_pager);
        for (int i = 0; i < 100 && pager.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(pager.getAdapter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a layout pass shows the pages
        return home;
    }

    @Test
    public void findsTheViewsItsCodeLooksUp() throws Exception {
        Main8Activity home = openHome();
        int[] ids = {R.id.main8_ll_ctrl, R.id.main8_ll_shop, R.id.main8_ll_video, R.id.main8_ll_my,
                R.id.main8_tv_ctrl, R.id.main8_tv_shop, R.id.main8_tv_video, R.id.main8_tv_my, R.id.main8_tv_title,
                R.id.main8_tv_edit, R.id.main8_iv_ctrl, R.id.main8_iv_shop, R.id.main8_iv_video, R.id.main8_iv_my,
                R.id.main8_iv_setting, R.id.iv_capture, R.id.view_pager, R.id.cc, R.id.rl, R.id.hh};
        for (int id : ids) {
            assertNotNull(app.getResources().getResourceEntryName(id), home.findViewById(id));
        }
    }

    @Test
    public void storedRemoteShowsInGridAndOpens() throws Exception {
        RemoteControl rc = new RemoteControl();
        rc.setRcName("客厅电视");
        rc.setRcNameCH("电视");
        rc.setRcSBType("2");
        rc.setConnType("audio");
        assertTrue(new BusinessRemoteControl(app).insertRemoteControl(rc));

        Main8Activity home = openHome();
        RecyclerView grid = (RecyclerView) home.ctrlFragment.getView();
        assertEquals(1, grid.getAdapter().getItemCount());
        CtrlAdapter.MyViewHolder item = (CtrlAdapter.MyViewHolder) grid.findViewHolderForAdapterPosition(0);
        item.clickView.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(IrControlMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(rc.getRcId(), opened.getStringExtra("rcId"));

        TextView edit = home.findViewById(R.id.main8_tv_edit);
        edit.performClick();
        assertTrue(Contants.IS_EDIT_MODE);
        assertEquals(home.getString(R.string.finishing), edit.getText().toString());
        edit.performClick();
        assertEquals(home.getString(R.string.app_edit), edit.getText().toString());
    }

    /** The update prompt that the home screen starts, waited for (the online check runs on a thread). */
    private static Intent updatePrompt(Main8Activity home) throws InterruptedException {
        Intent[] prompt = {null};
        TestDb.await(() -> {
            for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(UpdateDialogActivity.class.getName())) {
                    prompt[0] = i;
                }
            }
            return prompt[0] != null;
        });
        assertNotNull(prompt[0]);
        return prompt[0];
    }

    /** Opens the home screen online while the cloud offers the given version, and its update prompt. */
    private UpdateDialogActivity promptFor(String code, String version, String force) throws Exception {
        TestDb.reset();
        String[] names = {"cloud.app.version_code", "cloud.app.version", "cloud.app.force_update"};
        String[] given = {code, version, force};
        String[] before = new String[3];
        for (int i = 0; i < 3; i++) {
            before[i] = System.setProperty(names[i], given[i]); // the stand-in reads its setting per call
        }
        try {
            lastHome = openHome();
            return Robolectric.buildActivity(UpdateDialogActivity.class, updatePrompt(lastHome)).setup().get();
        } finally {
            for (int i = 0; i < 3; i++) {
                System.setProperty(names[i], before[i]);
            }
        }
    }

    /** J3: online, the cloud's newer version is prompted; 'later' on an optional one closes the prompt and skips that version. */
    @Test
    public void newerVersionIsPromptedAndLaterSkipsIt() throws Exception {
        UpdateDialogActivity prompt = promptFor("2", "2.0", "0");
        TextView title = prompt.findViewById(R.id.update_title);
        assertEquals(prompt.getString(R.string.UMUpdateTitle) + " v2.0", title.getText().toString());
        prompt.findViewById(R.id.umeng_update_id_cancel).performClick();
        assertTrue(prompt.isFinishing());
        assertFalse(lastHome.isFinishing());
        assertEquals(2, LitePalUtils.getAppInfo().getVersion_code());
        assertEquals("1", LitePalUtils.getAppInfo().getIs_jump());
    }

    /** A forced update cannot be put off: back does nothing, and 'later' closes the app. */
    @Test
    public void forcedUpdateClosesTheAppOnLater() throws Exception {
        UpdateDialogActivity prompt = promptFor("3", "3.0", "1");
        prompt.onBackPressed();
        assertFalse(prompt.isFinishing());
        prompt.findViewById(R.id.umeng_update_id_cancel).performClick();
        assertTrue(lastHome.isFinishing());
    }

    @Test
    public void offlineWithPendingUpdateShowsUpdatePrompt() throws Exception {
        new CtrlDataUtils(app, "ykan_ctrl").setKeyValue("is_need_update", true);
        LitePalUtils.createUpdateInfo(20, "2.0", "forced", 1, "http://127.0.0.1:9/old.apk");
        LitePalUtils.createUpdateInfo(30, "3.0", "fixes", 0, "http://127.0.0.1:9/app.apk");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);

        UpdateInfo info = updatePrompt(openHome()).getParcelableExtra("updateInfo");
        assertEquals("3.0", info.getVersion());
        assertEquals("http://127.0.0.1:9/app.apk", info.getApkUrl());
        assertEquals(0, info.getForce_update()); // a later non-forced update replaces a forced one
    }

    @Test
    public void shopTabLoadsTheShopPage() throws Exception {
        Main8Activity home = openHome();
        home.findViewById(R.id.main8_ll_shop).performClick();
        ViewPager pager = home.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(home.getString(R.string.app_remote_shop), ((TextView) home.findViewById(R.id.main8_tv_title)).getText().toString());
        WebView web = ((CustWebView) home.shopFragment.getView().findViewById(R.id.webview)).getWebView();
        assertEquals(HelpRequestUrl.LIVE_SHOP, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void myTabSwitchStoresItsSetting() throws Exception {
        Main8Activity home = openHome();
        home.findViewById(R.id.main8_ll_my).performClick();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
        ToggleButton shake = home.myFragment.getView().findViewById(R.id.shake_enable);
        boolean before = YkanSDKManager.isShakeEnable();
        shake.performClick();
        assertEquals(!before, YkanSDKManager.isShakeEnable());
        assertEquals(!before, new CtrlDataUtils(app, "ykan_ctrl").getKeyBoolValue("shake_enable", false));
    }

    /** Without the shop tab (an English phone) 'my' is the second page; back there goes to the launcher. */
    @Test
    @Config(qualifiers = "en-rUS-w360dp-h1000dp")
    public void backOnTheMyTabWithoutShopGoesHome() throws Exception {
        Main8Activity home = openHome();
        home.findViewById(R.id.main8_ll_my).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
        home.onBackPressed();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
    }

    /** J21: 'my device' waits for the Wi-Fi device SDK to report its start, then opens the device list. */
    @Test
    public void myDeviceOpensTheDeviceListOnceTheDeviceSdkStarted() throws Exception {
        TestDb.reset(); // a fresh process: the device SDK has not started
        Main8Activity home = openHome();
        home.findViewById(R.id.main8_ll_my).performClick();
        home.myFragment.getView().findViewById(R.id.my_device).performClick();
        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(20); // the start is asked on a worker thread
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(DeviceListActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra(DeviceListActivity.MY_DEVICE, false));
        assertTrue(WifiConfigManager.IS_GIZ_START);
    }
}
