package com.norvelor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.norvelor.live.R;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J43 (driver → type → brand): with the driver chosen (its code stored), the type grid lets the
 * driver's types through to the brand list and refuses the others.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectDeviceTypeActivityTest {

    @Test
    public void driverTypesLeadToBrandsOthersAreRefused() {
        Application app = RuntimeEnvironment.getApplication();
        StasManager.instance(app); // as the older start's Application (com.norvelor.live.PelvilixApplication) does
        DataUtils.setKeyValue(app, DataUtils.DEVICE_CODE, "1"); // driver 1 knows types 1..8
        SelectDeviceTypeActivity a = Robolectric.buildActivity(SelectDeviceTypeActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.gv_device_type);
        String[] types = a.getResources().getStringArray(R.array.type);
        int tv = java.util.Arrays.asList(types).indexOf("2,tv");
        int sweeper = java.util.Arrays.asList(types).indexOf("12,sweeper");

        grid.performItemClick(grid.getAdapter().getView(sweeper, null, grid), sweeper, sweeper);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("暂不支持此种设备", ShadowToast.getTextOfLatestToast());

        grid.performItemClick(grid.getAdapter().getView(tv, null, grid), tv, tv);
        assertEquals("2", DataUtils.getKeyStrValue(a, DataUtils.DEVICE_TYPE));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectFnameActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aDriverThatModelTypeDoesNotListOpensTheGridWithItsTypesRefused() {
        Application app = RuntimeEnvironment.getApplication();
        StasManager.instance(app);
        DataUtils.setKeyValue(app, DataUtils.DEVICE_CODE, "2"); // the Bluetooth driver (bttwo), not in model_type
        SelectDeviceTypeActivity a = Robolectric.buildActivity(SelectDeviceTypeActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.gv_device_type);
        int tv = java.util.Arrays.asList(a.getResources().getStringArray(R.array.type)).indexOf("2,tv");

        grid.performItemClick(grid.getAdapter().getView(tv, null, grid), tv, tv);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("暂不支持此种设备", ShadowToast.getTextOfLatestToast());
    }
}
