package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.GridView;

import com.common.Contants;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.TestDb;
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class TwoWay433ActivityTest {

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    /** J9: a scanned RF 433 device code is stored once and listed for the two-way search. */
    @Test
    public void scannedDeviceIsStoredAndListed() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        WANManager.instanceWANManager(app);
        Contants.CAPTURE_RESULT = "{\"mac\":\"0A0B0C\",\"protocol\":\"1\",\"type\":\"21\",\"brand\":1618,\"connect\":1}";

        TwoWay433Activity activity = Robolectric.buildActivity(TwoWay433Activity.class).setup().get();

        List<NetRfCode> stored = LitePalUtils.getNetRfCodeList();
        assertEquals(1, stored.size());
        assertEquals("0A0B0C", stored.get(0).getMac());
        assertEquals(16, stored.get(0).getUi());
        assertEquals("", Contants.CAPTURE_RESULT);
        assertEquals(1, ((GridView) activity.findViewById(R.id.gv)).getAdapter().getCount());
    }
}
