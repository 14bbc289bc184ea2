package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.PelvilixApplication;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.TestDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class DeviceListActivityTest {

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    /** J16: with no hub on the network or in the account, 'my hubs' lists none and stops refreshing. */
    @Test
    public void myHubsListsNoneWhenNoHubIsThere() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        // an installed package always carries its signing certificate; Robolectric's has none
        TestDb.sign(app);
        PelvilixApplication.flag = 0; // the splash has run

        Intent intent = new Intent().putExtra(DeviceListActivity.MY_DEVICE, true);
        DeviceListActivity a = Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((GridView) a.findViewById(R.id.device_list)).getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.view).getVisibility());
        assertFalse(a.isFinishing());
    }
}
