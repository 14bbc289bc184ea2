package com.common;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.PelvilixApplication;
import com.norvelor.live.R;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.ui.act.PhoneLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PswLoginActivityTest {

    @Before
    public void installedApkIsSigned() throws Exception {
        TestDb.reset();
        // an installed package always carries its signing certificate; Robolectric's has none
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
        PelvilixApplication.flag = 0; // the splash has run
    }

    private PswLoginActivity open() {
        return Robolectric.buildActivity(PswLoginActivity.class).setup().get();
    }

    private static void type(PswLoginActivity a, String name, String password) {
        ((EditText) a.findViewById(R.id.et_num)).setText(name);
        ((EditText) a.findViewById(R.id.et_psw)).setText(password);
    }

    static String register(String email, String password) {
        YkanCtrlImpl cloud = new YkanCtrlImpl(RuntimeEnvironment.getApplication());
        assertEquals(1, cloud.emailRegister(email, "Ann", password).getRet_code());
        return email;
    }

    private static void logIn(PswLoginActivity a, String name, String password) throws Exception {
        int dialogs = ShadowDialog.getShownDialogs().size();
        type(a, name, password);
        a.findViewById(R.id.login).performClick();
        // the loading dialog, then the refusal (if any)
        TestDb.await(() -> a.isFinishing() || ShadowDialog.getShownDialogs().size() > dialogs + 1);
    }

    /** J22: an e-mail account logs in: the user and the Gizwits account the cloud keeps for it are stored. */
    @Test
    public void registeredEmailLogsIn() throws Exception {
        String email = register("ann" + System.nanoTime() + "@example.org", "secret");
        PswLoginActivity a = open();
        logIn(a, email, "secret");
        assertTrue(a.isFinishing());
        assertNotEquals("", Utility.getUid(a));
        assertEquals("Ann", DataUtils.getPelvilixOauth(a).get(UserInfo.USER_FACENAME));
        assertNotNull(DataUtils.getPelvilixOauth(a).get(UserInfo.GIZ_A));
        assertEquals(Boolean.TRUE, ContextData.instanceContextData(a).getBusinessData("loginSuccess"));
    }

    /** A wrong password is refused with the cloud's error; 'forgot password' mails a new one that replaces the old. */
    @Test
    public void forgottenPasswordIsReplacedByTheMailedOne() throws Exception {
        String email = register("bob" + System.nanoTime() + "@example.org", "secret");
        PswLoginActivity a = open();
        logIn(a, email, "wrong");
        assertTrue(TestDb.dialogShows("Wrong account or password"));
        assertEquals("", Utility.getUid(a));

        a.findViewById(R.id.forget_psw).performClick();
        TestDb.await(() -> TestDb.dialogShows("A new password was sent to " + email));
        assertTrue(TestDb.dialogShows("A new password was sent to " + email));
        logIn(a, email, "secret");
        assertTrue(TestDb.dialogShows("Wrong account or password"));
        logIn(a, email, TestDb.outbox(email, "password"));
        assertTrue(a.isFinishing());
        assertNotEquals("", Utility.getUid(a));
    }

    /** An empty password is refused on the screen, before any request. */
    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        PswLoginActivity a = open();
        type(a, "13800000000", "");
        a.findViewById(R.id.login).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(TestDb.dialogShows(a.getString(R.string.please_input_whole_msg)));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(a.isFinishing());
    }

    /** J24's way in: 'forgot password' for a phone number opens the phone screen in reset mode. */
    @Test
    public void forgotPasswordForAPhoneOpensTheResetFlow() {
        PswLoginActivity a = open();
        type(a, "13800000000", "");
        a.findViewById(R.id.forget_psw).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("forget", next.getStringExtra("action"));
    }
}
