package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorlavex.yaokansdk.model.YkDevice;
import com.google.gson.JsonObject;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.CloudUser;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.TestHub;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.model.Produce;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class DeviceListActivityTest {

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    /**
     * J16: 'my hubs' lists the hub set up on this phone, online; its test light and its unbinding reach it,
     * and a new name reaches the account.
     */
    @Test
    public void myHubsListsTheHubAndTestLightRenameAndUnbindReachIt() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        JsonObject hub = TestHub.hub();
        String did = hub.get("did").getAsString();
        String mac = hub.get("mac").getAsString();
        // the hub as its set-up left it, on this phone and in the account
        new YkDevice(did, "YKK-1011", "", mac).save();
        TestHub.connect(app);
        CloudUser.logIn();
        YkanCtrlImpl cloud = new YkanCtrlImpl(app);
        CloudUser.bindHub("YKK-1011", "");
        List<String> down = TestHub.listen("down/" + did);

        Intent intent = new Intent().putExtra(DeviceListActivity.MY_DEVICE, true);
        DeviceListActivity a = Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
        GridView grid = a.findViewById(R.id.device_list);
        TestDb.await(() -> grid.getAdapter().getCount() == 1 && ((Produce) grid.getAdapter().getItem(0)).getYkDevice().isOnline());
        View item = grid.getAdapter().getView(0, null, grid);
        assertEquals(mac, ((TextView) item.findViewById(R.id.tv_address)).getText().toString());
        assertTrue(((Produce) grid.getAdapter().getItem(0)).getYkDevice().isOnline());

        item.findViewById(R.id.v_test).performClick();
        TestDb.await(() -> down.contains("1902"));
        assertTrue(down.contains("1902"));

        item.findViewById(R.id.ll_name).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.device_nname)).setText("Living room");
        rename.findViewById(R.id.confirm).performClick();
        TextView name = item.findViewById(R.id.tv_name);
        TestDb.await(() -> "Living room".equals(name.getText().toString()));
        assertEquals("Living room", name.getText().toString());
        assertEquals("Living room", cloud.userDevices().getResult().get(0).getName());

        item.findViewById(R.id.sl).performLongClick();
        Dialog unbind = ShadowDialog.getLatestDialog();
        unbind.findViewById(R.id.button2).performClick();
        TestDb.await(() -> down.contains("2003"));
        assertTrue(down.contains("2003"));
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(0, DataSupport.count(YkDevice.class));
        TestDb.await(() -> cloud.userDevices().getTotal() == 0);
        assertEquals(0, cloud.userDevices().getTotal());
    }

    /** J16, the account's side: a hub bound to the account under a name is listed in 'my hubs' under that name when it refreshes. */
    @Test
    public void hubBoundToTheAccountIsListedInMyHubs() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        TestHub.connect(app);
        CloudUser.logIn();
        JsonObject hub = CloudUser.bindHub("YKK-1011", "Study");

        DeviceListActivity a = Robolectric.buildActivity(DeviceListActivity.class,
                new Intent().putExtra(DeviceListActivity.MY_DEVICE, true)).setup().get();
        GridView grid = a.findViewById(R.id.device_list);
        a.setRefreshing(true); // pulled down
        TestDb.await(() -> grid.getAdapter().getCount() == 1
                && "Study".equals(((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_name)).getText().toString()));
        View item = grid.getAdapter().getView(0, null, grid);
        assertEquals(hub.get("mac").getAsString(), ((TextView) item.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("Study", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
    }
}
