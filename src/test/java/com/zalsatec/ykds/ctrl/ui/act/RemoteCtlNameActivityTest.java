package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.UpLoadModel;
import com.zalsatec.ykds.ctrl.ui.widget.PasswordInputEdt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class RemoteCtlNameActivityTest {

    private RemoteControl rc;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        TestDb.splashStart(RuntimeEnvironment.getApplication());
        rc = new RemoteControl();
        rc.setRcId("rc1");
        rc.setRcName("TV");
        rc.setRcModel("M-100");
        rc.setRcSBType("2");
        rc.setBid(2001);
        rc.setRc_command_type("2");
    }

    private RemoteCtlNameActivity confirm(String code) {
        Intent intent = new Intent().putExtra("mRemoteControl", rc);
        RemoteCtlNameActivity a = Robolectric.buildActivity(RemoteCtlNameActivity.class, intent).setup().get();
        ((PasswordInputEdt) a.findViewById(R.id.edt)).setText(code);
        a.findViewById(R.id.confirm).performClick();
        return a;
    }

    /** J15: the remote's code and model are kept on the phone and uploaded with its keys; the cloud takes them. */
    @Test
    public void codeIsKeptAndUploadedWithTheKeys() throws Exception {
        RemoteControlData power = new RemoteControlData();
        power.setRcDeviceId("rc1");
        power.setRcdKey("power");
        power.setRcdValue("0126000154AA1540");
        new BusinessRemoteControlData(RuntimeEnvironment.getApplication()).insertRemoteControlData(power);

        RemoteCtlNameActivity a = confirm("1234");
        UpLoadModel model = LitePalUtils.getUpLoadModelForDid("rc1");
        assertEquals("M-100", model.getRc_model());
        assertEquals("TV", model.getModel());
        Screens.waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.app_sync_success), ShadowToast.getTextOfLatestToast());
    }

    /** A model name the user edits is the one kept and uploaded. */
    @Test
    public void editedModelNameIsKept() {
        Intent intent = new Intent().putExtra("mRemoteControl", rc);
        RemoteCtlNameActivity a = Robolectric.buildActivity(RemoteCtlNameActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.et_model)).setText("Bedroom TV");
        ((PasswordInputEdt) a.findViewById(R.id.edt)).setText("1234");
        a.findViewById(R.id.confirm).performClick();
        assertEquals("Bedroom TV", LitePalUtils.getUpLoadModelForDid("rc1").getModel());
    }

    /** A code shorter than four characters is refused and nothing is stored. */
    @Test
    public void shortCodeIsRefused() {
        RemoteCtlNameActivity a = confirm("123");
        assertEquals(a.getString(R.string.please_input_whole_msg), ShadowToast.getTextOfLatestToast());
        assertFalse("M-100".equals(LitePalUtils.getUpLoadModelForDid("rc1").getRc_model()));
    }
}
