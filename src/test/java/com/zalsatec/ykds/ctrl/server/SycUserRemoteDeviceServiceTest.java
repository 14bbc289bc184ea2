package com.zalsatec.ykds.ctrl.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.SycUserDeviceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class SycUserRemoteDeviceServiceTest {

    /** J27: a remote the cloud does not take keeps no cloud id and stays as it was. */
    @Test
    public void remoteTheCloudDoesNotTakeKeepsNoCloudId() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        // an installed package always carries its signing certificate; Robolectric's has none
        TestDb.sign(app);
        app.getSharedPreferences(DataUtils.PELVILIX_SERVER, Context.MODE_PRIVATE).edit()
                .putString(UserInfo.UID, "42").commit();
        RemoteControl rc = new RemoteControl();
        rc.setRcName("TV");
        rc.setRcNameCH("Living room TV");
        rc.setRcSBType("2");
        rc.setRc_command_type("1");
        new BusinessRemoteControl(app).insertRemoteControl(rc);

        SycUserDeviceModel model = new SycUserDeviceModel("", "0", "lib9", "TV", "", "2", "");
        model.setLocal_id(rc.getRcId());
        Intent intent = new Intent().putExtra(SycUserRemoteDeviceService.NAME, model);
        SycUserRemoteDeviceService service = Robolectric.buildIntentService(SycUserRemoteDeviceService.class, intent)
                .create().get();
        service.onHandleIntent(intent);

        RemoteControl stored = new BusinessRemoteControl(app).getRemoteControl(rc.getRcId());
        assertTrue(stored.getCloud_id() == null || stored.getCloud_id().isEmpty());
        assertEquals("1", stored.getRc_command_type());
    }
}
