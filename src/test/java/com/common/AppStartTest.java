package com.common;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.PelvilixApplication;
import com.dorlavex.yaokansdk.manager.LanService;
import com.norvelor.live.R;
import com.norvelor.live.services.CheckBgService;
import com.norvelor.live.services.HeadsetPlugService;
import com.zalsatec.ykds.ctrl.server.CheckConnectService;
import com.zalsatec.ykds.ctrl.server.SycAllDeviceService;
import com.zalsatec.ykds.ctrl.ui.fragment.ShopFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The program's start as Android runs it: the manifest's Application, its launcher, the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AppStartTest {

    @Before
    public void freshProcessOfSignedApk() throws Exception {
        TestDb.reset();
        // an installed package always carries its signing certificate; Robolectric's has none
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
    }

    @Test
    public void launcherOpensHomeWithTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(PelvilixApplication.class, app.getClass());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Set<String> services = new HashSet<>();
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(s.getComponent().getClassName());
        }
        for (Class<?> c : new Class<?>[]{LanService.class, CheckConnectService.class, SycAllDeviceService.class,
                HeadsetPlugService.class, CheckBgService.class}) {
            assertTrue(c.getSimpleName(), services.contains(c.getName()));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main8Activity.class.getName(), next.getComponent().getClassName());
        System.out.println("started " + launch.getComponent().getShortClassName() + " -> " + next.getComponent().getShortClassName());

        Main8Activity home = Robolectric.buildActivity(Main8Activity.class, next).setup().get();
        ViewPager pager = null;
        for (int i = 0; i < 100 && (pager = home.findViewById(R.id.view_pager)).getAdapter() == null; i++) {
            Thread.sleep(20); // the remotes are read on a worker thread, then the tabs are set up on the main thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(pager.getAdapter());
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof CtrlFragment);
        assertTrue(pager.getAdapter() instanceof Main8Activity.MyFragmentPagerAdapter);
        assertTrue(((Main8Activity.MyFragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof ShopFragment);
        assertTrue(((Main8Activity.MyFragmentPagerAdapter) pager.getAdapter()).getItem(2) instanceof MyFragment);
        for (int id : new int[]{R.id.main8_ll_ctrl, R.id.main8_ll_shop, R.id.main8_ll_my}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        System.out.println("home tabs: " + pager.getAdapter().getCount() + ", first: "
                + home.getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName());
    }

    @Test
    public void firstRunShowsGuideThenHome() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.guide_frame).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.guide_enter).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Main8Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // the guide is seen once: the next start goes straight to the home screen
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Main8Activity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
