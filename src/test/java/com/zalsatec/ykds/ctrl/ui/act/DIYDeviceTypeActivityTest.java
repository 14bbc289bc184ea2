package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.DeviceType;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class DIYDeviceTypeActivityTest {

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    /** J8: choosing a DIY type creates an empty remote on the picked Wi-Fi hub and goes on to learning its keys. */
    @Test
    public void chosenTypeCreatesEmptyRemoteOnTheHub() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        YKanDataUtils.setKeyValue(app, "device_connect_type", "wifi");
        YKanDataUtils.setKeyValue(app, "device_code", "3");
        YKanDataUtils.setKeyValue(app, "conn_device_addr", "AC:CF:23:00:00:01");
        Intent intent = new Intent(app, DIYDeviceTypeActivity.class);
        intent.putExtra("arrayDeviceType", "[{\"id\":2,\"typename\":\"TV\"},{\"id\":7,\"typename\":\"AC\"},"
                + "{\"id\":18,\"typename\":\"Night light\"},{\"id\":99,\"typename\":\"DIY\"}]");
        DIYDeviceTypeActivity activity = Robolectric.buildActivity(DIYDeviceTypeActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gv_device_type);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(100, ((DeviceType) grid.getAdapter().getItem(1)).getId());

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectFnameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("diy", false));
        RemoteControl created = (RemoteControl) next.getSerializableExtra("mRemoteControl");
        RemoteControl stored = new BusinessRemoteControl(app).getRemoteControl(created.getRcId());
        assertEquals("2", stored.getRcSBType());
        assertEquals("wifi", stored.getConnType());
        assertEquals("AC:CF:23:00:00:01", stored.getDeviceAddr());
        assertEquals("TV", stored.getRcNameCH());
    }
}
