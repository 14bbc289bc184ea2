package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.PelvilixApplication;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class RemoteCtlNameActivityTest {

    private RemoteControl rc;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        // an installed package always carries its signing certificate; Robolectric's has none
        TestDb.sign(app);
        PelvilixApplication.flag = 0; // the splash has run
        rc = new RemoteControl();
        rc.setRcId("rc1");
        rc.setRcName("TV");
        rc.setRcModel("M-100");
        rc.setRcSBType("2");
    }

    private RemoteCtlNameActivity confirm(String code) {
        Intent intent = new Intent().putExtra("mRemoteControl", rc);
        RemoteCtlNameActivity a = Robolectric.buildActivity(RemoteCtlNameActivity.class, intent).setup().get();
        ((PasswordInputEdt) a.findViewById(R.id.edt)).setText(code);
        a.findViewById(R.id.confirm).performClick();
        return a;
    }

    /** J15: the remote's code is kept on the phone even when the upload does not go through. */
    @Test
    public void codeIsKeptLocallyWhenTheUploadFails() throws Exception {
        RemoteCtlNameActivity a = confirm("1234");
        UpLoadModel model = LitePalUtils.getUpLoadModelForDid("rc1");
        assertEquals("M-100", model.getRc_model());
        assertEquals("TV", model.getModel());

        String failed = a.getString(R.string.app_sync_failed);
        Dialog shown = null;
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            Dialog d = ShadowDialog.getLatestDialog();
            TextView title = d == null ? null : d.findViewById(R.id.alertTitle);
            if (title != null && title.getText().toString().startsWith(failed)) {
                shown = d;
                break;
            }
        }
        assertTrue(shown != null && shown.isShowing());
        assertFalse(a.isFinishing());
    }

    /** A code shorter than four characters is refused and nothing is stored. */
    @Test
    public void shortCodeIsRefused() {
        RemoteCtlNameActivity a = confirm("123");
        assertEquals(a.getString(R.string.please_input_whole_msg), ShadowToast.getTextOfLatestToast());
        assertFalse("M-100".equals(LitePalUtils.getUpLoadModelForDid("rc1").getRc_model()));
    }
}
