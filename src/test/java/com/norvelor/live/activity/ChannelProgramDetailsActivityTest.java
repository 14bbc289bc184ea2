package com.norvelor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

/**
 * J32: program details, opened (as the code assumes) with a set-top-box remote chosen; the details
 * server is not there, so the loading dialog closes with no tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChannelProgramDetailsActivityTest.DeviceTabHost.class)
public class ChannelProgramDetailsActivityTest {

    /** As on a device, selecting a tab that does not exist does nothing (Robolectric's calls the listener). */
    @Implements(TabHost.class)
    public static class DeviceTabHost extends ShadowTabHost {
        int count;

        @Override
        @Implementation
        protected void addTab(TabHost.TabSpec spec) {
            count++;
            super.addTab(spec);
        }

        @Override
        @Implementation
        protected void setCurrentTab(int index) {
            if (index >= 0 && index < count) {
                super.setCurrentTab(index);
            }
        }
    }

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    @Test
    public void detailsKeepChannelAndProgramAndCloseLoadingWhenServerFails() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        RemoteControl rc = new RemoteControl();
        rc.setRcName("STB");
        rc.setRcNameCH("STB");
        rc.setRcSBType("1");
        rc.setConnType("ykwifi");
        String rcId = new BusinessRemoteControl(app).insertRemoteControl(app, rc, "", true).getRcId();
        YKanDataUtils.stroedeviceId(rcId, app);

        Intent intent = new Intent().putExtra("channelId", 12).putExtra("channelProgramId", 345)
                .putExtra("channelName", "CCTV1");
        ChannelProgramDetailsActivity a = Robolectric.buildActivity(ChannelProgramDetailsActivity.class, intent)
                .setup().get();
        assertEquals("CCTV1", ((TextView) a.findViewById(R.id.channel_title)).getText().toString());
        ContextData data = ContextData.instanceContextData(a);
        assertEquals(12, data.getBusinessData("channelId"));
        assertEquals(345, data.getBusinessData("channelProgramId"));

        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((DeviceTabHost) Shadow.extract(a.findViewById(android.R.id.tabhost))).count);
    }
}
