package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.common.Utility;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.SoftApConfigResult;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.TestDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The one-tap soft-AP set-up of a plug, opened from the add menu. */
@RunWith(RobolectricTestRunner.class)
public class SoApConfigActivityTest {

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    @Test
    public void setUpFromTheMenuThatSucceedsSaysWifiSetUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDb.reset();
        TestDb.splashStart(app);
        // as the product list does before it opens a plug's set-up
        Utility.initGiz(app);
        SoApConfigActivity.model = "YKK-1005";
        SoApConfigActivity activity = Robolectric.buildActivity(SoApConfigActivity.class,
                new Intent().putExtra("fromMenu", true)).setup().get();
        activity.findViewById(R.id.addwifi).performClick();
        // the plug came online with the did it was given: the SDK reports the set-up done and ends its run
        SoftApConfigResult result = new SoftApConfigResult();
        result.setResult(true);
        result.setMac("A0B1C2D3E4F5");
        result.setDid("did-1005");
        Calvirio.instance().onBBC(MsgType.SoftApConfigResult, new YkMessage(0, "", result), null);
        Calvirio.instance().stopSoftApConfig();

        assertTrue(TestDb.dialogShows(activity.getString(R.string.wifi_config_s)));
    }
}
