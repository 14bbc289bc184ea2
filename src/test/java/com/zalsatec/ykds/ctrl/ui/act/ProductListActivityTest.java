package com.zalsatec.ykds.ctrl.ui.act;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.GridView;

import com.common.NetConfigActivity;
import com.common.WifiConfigActivity;
import com.norvelor.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** J17: picking the product to add opens the network set-up for its model. */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

    @Before
    public void installedApkIsSigned() {
        // an installed package always carries its signing certificate; Robolectric's has none
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
    }

    private static void tapProduct(GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.sl).performClick();
    }

    @Test
    public void productOpensTheSetUpForItsModel() {
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        GridView grid = activity.findViewById(R.id.device_list);

        tapProduct(grid, 0);
        // storage is not granted yet: the system is asked first, the set-up waits
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent hub = shadow.getNextStartedActivity();
        assertEquals(NetConfigActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("YKK-1011", NetConfigActivity.model);

        tapProduct(grid, 4);
        Intent socket = shadow.getNextStartedActivity();
        assertEquals(WifiConfigActivity.class.getName(), socket.getComponent().getClassName());
        assertTrue(socket.getBooleanExtra("fromMenu", false));
        assertEquals("YKK-1005", NetConfigActivity.model);
    }
}
