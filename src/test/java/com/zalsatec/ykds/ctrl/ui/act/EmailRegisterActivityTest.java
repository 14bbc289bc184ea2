package com.zalsatec.ykds.ctrl.ui.act;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.PelvilixApplication;
import com.norvelor.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmailRegisterActivityTest {

    @Before
    public void installedApkIsSigned() {
        // an installed package always carries its signing certificate; Robolectric's has none
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
        PelvilixApplication.flag = 0; // the splash has run
    }

    private static EmailRegisterActivity open(String email, String password, String nickname) {
        EmailRegisterActivity a = Robolectric.buildActivity(EmailRegisterActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.email)).setText(email);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        ((EditText) a.findViewById(R.id.user_name)).setText(nickname);
        return a;
    }

    /** J23: a registration the cloud cannot answer says so and keeps the form open. */
    @Test
    public void registrationThatTheCloudCannotAnswerShowsTheFailure() throws Exception {
        EmailRegisterActivity a = open("new@example.org", "secret", "Ann");
        a.findViewById(R.id.confirm).performClick();
        String failed = a.getString(R.string.GIZ_SDK_HTTP_REQUEST_FAILED);
        for (int i = 0; i < 500 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    /** A missing nickname is refused before any request. */
    @Test
    public void missingNicknameIsRefusedBeforeAnyRequest() {
        EmailRegisterActivity a = open("new@example.org", "secret", "");
        a.findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.alertTitle);
        assertEquals(a.getString(R.string.please_input_whole_msg), message.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
