package com.zalsatec.ykds.ctrl.wifi.smarttv;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.norvelor.live.R;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/** J28: a key tapped on the smart-TV remote goes to the TV chosen before. */
@RunWith(RobolectricTestRunner.class)
public class WifiSmartMainActivityTest {

    @Test
    public void keyTapReachesTheSavedTv() throws Exception {
        DatagramSocket tv = new DatagramSocket(9900, InetAddress.getLoopbackAddress());
        tv.setSoTimeout(5000);
        try {
            Application app = RuntimeEnvironment.getApplication();
            WifiDevice device = new WifiDevice();
        device.setIp("127.0.0.1");
        device.setName("S40");
        device.setAlias("Letv S40");
        device.setType("type_tv");
        CtrlDataUtils.setWifiDevice(app, device);
            TestDb.reset();
            TestDb.splashStart(app);

            WifiSmartMainActivity activity = Robolectric.buildActivity(WifiSmartMainActivity.class).setup().get();
            assertEquals(app.getString(R.string.smart_tv) + "-S40",
                    ((TextView) activity.findViewById(R.id.top_center)).getText().toString());
            activity.findViewById(R.id.volume_add_btn).performClick();

            DatagramPacket packet = new DatagramPacket(new byte[256], 256);
            tv.receive(packet);
            assertEquals("{\"CONTROL_ACTION\":\"volume_up\"\n}",
                    new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
        } finally {
            tv.close();
        }
    }

    @Test
    public void reattachedContentTabKeepsOneUpdateReceiver() {
        FragmentManager fm = Robolectric.buildActivity(WifiSmartMainActivity.class).setup().get().getSupportFragmentManager();
        Fragment tab = fm.getFragments().get(1);
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        assertEquals(1, Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(WifiTabFragment.UPDATE_WIFIDATA)).size());
    }

    @Test
    public void contentListArrivingAfterLeavingIsDropped() {
        ActivityController<WifiSmartMainActivity> screen = Robolectric.buildActivity(WifiSmartMainActivity.class).setup();
        WifiTabFragment tab = (WifiTabFragment) screen.get().getSupportFragmentManager().getFragments().get(1);
        screen.pause().stop().destroy();
        tab.mHandler.handleMessage(Message.obtain(tab.mHandler, tab.DOWNLOAD_CONTENT_LIST_SUCESS, new java.util.ArrayList<WifiContentStyle>()));
    }

    @Test
    public void firstTvChosenLoadsTheContentTab() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<WifiSmartMainActivity> screen = Robolectric.buildActivity(WifiSmartMainActivity.class).setup();
        Fragment tab = screen.get().getSupportFragmentManager().getFragments().get(1);
        chooseTv(app);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.smart_tv) + "-S40",
                ((TextView) tab.getView().findViewById(R.id.top_center)).getText().toString());
        screen.pause().stop().destroy(); // the TV's content, still loading, is dropped
    }

    @Test
    public void tvChosenWhileTheScreenIsStoppedReloadsTheContentTab() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<WifiSmartMainActivity> screen = Robolectric.buildActivity(WifiSmartMainActivity.class).setup();
        Fragment tab = screen.get().getSupportFragmentManager().getFragments().get(1);
        screen.pause().saveInstanceState(new Bundle()).stop();
        chooseTv(app);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        screen.start().resume();
        assertEquals(app.getString(R.string.smart_tv) + "-S40",
                ((TextView) tab.getView().findViewById(R.id.top_center)).getText().toString());
        screen.pause().stop().destroy(); // the TV's content, still loading, is dropped
    }

    /** The TV picked in WifiFindView: saved, and the update broadcast sent as that view sends it. */
    private static void chooseTv(Application app) {
        WifiDevice device = new WifiDevice();
        device.setIp("127.0.0.1");
        device.setName("S40");
        device.setType("type_tv");
        CtrlDataUtils.setWifiDevice(app, device);
        app.sendBroadcast(new Intent(WifiTabFragment.UPDATE_WIFIDATA));
    }
}
