package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.GridView;

import com.common.Contants;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.google.gson.JsonObject;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.TestHub;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.NetRfCode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class TwoWay433ActivityTest {

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    /** J9: a scanned RF 433 device is listed once; the two-way search through the hub finds it, and ends. */
    @Test
    public void scannedDeviceIsListedAndTheSearchFindsIt() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        JsonObject hub = TestHub.hub();
        new YkDevice(hub.get("did").getAsString(), "YKK-1011-RF", "", hub.get("mac").getAsString()).save();
        TestHub.connect(app);
        Contants.MAC = hub.get("mac").getAsString();
        Contants.CAPTURE_RESULT = "{\"mac\":\"0A0B0C0D0E0F\",\"protocol\":\"1\",\"type\":\"21\",\"brand\":1618,\"connect\":1}";

        TwoWay433Activity activity = Robolectric.buildActivity(TwoWay433Activity.class).setup().get();
        List<NetRfCode> stored = LitePalUtils.getNetRfCodeList();
        assertEquals(1, stored.size());
        assertEquals(16, stored.get(0).getUi());
        assertEquals("", Contants.CAPTURE_RESULT);
        GridView grid = activity.findViewById(R.id.gv);
        assertEquals(1, grid.getAdapter().getCount());

        // a scanned device comes selected for the search
        activity.findViewById(R.id.btn_confirm).performClick();
        TestDb.await(() -> LitePalUtils.getRoad(1).size() == 1);
        assertEquals("0A0B0C0D0E0F", LitePalUtils.getRoad(1).get(0).getPath());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertTrue(!Contants.IS_MATCHING);
    }
}
