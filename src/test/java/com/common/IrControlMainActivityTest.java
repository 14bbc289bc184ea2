package com.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.norvelor.live.R;
import com.norvelor.live.services.android.ChannelPlayUpdateService;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.embed.ShadowConsumerIrManager;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.ui.act.Screens;
import com.zalsatec.ykds.ctrl.ui.fragment.LiangBaFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.TVControlFrament;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class, shadows = ShadowConsumerIrManager.class)
public class IrControlMainActivityTest {

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
    }

    /** J11: a stored TV remote opens on the TV panel; its power key goes out through the phone's IR emitter. */
    @Test
    public void tvRemoteOpensOnTvPanelAndPowerKeyIsSent() {
        RemoteControl rc = remote("2", 0, "osstandard");
        rc.setZip(2);
        new BusinessRemoteControl(app).updateRemoteControlByID(rc);
        RemoteControlData power = new RemoteControlData();
        power.setRcDeviceId(rc.getRcId());
        power.setRcdKey("power");
        power.setRcdValue("0126000154AA1540"); // zip 2 of "1,38000,340,170,21,64"
        new BusinessRemoteControlData(app).insertRemoteControlData(power);

        IrControlMainActivity activity = open(rc.getRcId());
        Fragment panel = Screens.visible(activity);
        assertTrue(panel instanceof TVControlFrament);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertNull(shadowOf(vibrator).getPattern());
        ShadowConsumerIrManager.SENT.clear();

        panel.getView().findViewById(R.id.power).performClick();
        ShadowLooper.idleMainLooper();

        assertNotNull(shadowOf(vibrator).getPattern());
        assertEquals(38000, ShadowConsumerIrManager.last().carrier);
        assertArrayEquals(new int[]{340, 170, 21, 64}, ShadowConsumerIrManager.last().pattern);
    }

    /** A name given on the naming screen is applied when the remote's screen resumes, and kept in its upload model. */
    @Test
    public void renameOnResumeIsKeptInTheUploadModel() {
        RemoteControl rc = remote("2", 0, "osstandard");
        Contants.SET_NAME_RESULT = "bedroom";

        open(rc.getRcId());

        assertEquals("bedroom", LitePalUtils.getUploadModel(rc).getModel());
    }

    /** A fixed bath-heater key long-pressed after a grid key offers no rename of that grid key's label. */
    @Test
    public void fixedKeyLongPressAfterGridKeyOpensNoStaleRename() {
        RemoteControl rc = remote("41", 0, "osstandard");
        RemoteControlData extra = new RemoteControlData();
        extra.setRcDeviceId(rc.getRcId());
        extra.setRcdKey("extra1");
        extra.setRcdValue("0126000154AA1540");
        new BusinessRemoteControlData(app).insertRemoteControlData(extra);

        Fragment panel = Screens.visible(open(rc.getRcId()));
        assertTrue(panel instanceof LiangBaFragment);
        GridView grid = panel.getView().findViewById(R.id.gv);
        View item = grid.getAdapter().getView(0, null, grid);
        grid.getOnItemLongClickListener().onItemLongClick(grid, item, 0, 0);
        PopupWindow rename = shadowOf(app).getLatestPopupWindow();
        assertTrue(rename.isShowing());
        rename.dismiss();

        panel.getView().findViewById(R.id.power).performLongClick();

        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    private RemoteControl remote(String type, int ui, String connType) {
        RemoteControl rc = new RemoteControl();
        rc.setRcName("remote");
        rc.setRcNameCH("remote");
        rc.setRcSBType(type);
        rc.setUi(ui);
        rc.setConnType(connType);
        return new BusinessRemoteControl(app).insertRemoteControl(app, rc, "", true);
    }

    /**
     * Opens a stored remote's screen as Main8Activity does; as the system does, a bind to the channel
     * update service (which the guide's tabs bind) hands out that service's binder.
     */
    public static IrControlMainActivity open(String rcId) {
        Application app = RuntimeEnvironment.getApplication();
        ChannelPlayUpdateService service = Robolectric.setupService(ChannelPlayUpdateService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ChannelPlayUpdateService.class), service.onBind(new Intent()));
        Intent intent = new Intent(app, IrControlMainActivity.class);
        intent.putExtra("rcId", rcId);
        IrControlMainActivity activity = Robolectric.buildActivity(IrControlMainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
