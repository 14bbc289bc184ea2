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
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;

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

    /** J23: a new e-mail is registered once (the cloud's message; OK closes the form); the same e-mail again is refused. */
    @Test
    public void emailIsRegisteredOnce() throws Exception {
        String email = "new" + System.nanoTime() + "@example.org";
        EmailRegisterActivity a = open(email, "secret", "Ann");
        a.findViewById(R.id.confirm).performClick();
        TestDb.await(() -> TestDb.dialogShows("Registered: you can log in now"));
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertTrue(a.isFinishing());
        assertFalse(new YkanCtrlImpl(a).emailLogin(email, "secret").getUid().isEmpty());

        EmailRegisterActivity again = open(email, "other", "Bob");
        again.findViewById(R.id.confirm).performClick();
        TestDb.await(() -> TestDb.dialogShows("This account is already registered"));
        assertTrue(TestDb.dialogShows("This account is already registered"));
        assertFalse(again.isFinishing());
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
