package com.norvelor.live.activity;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norvelor.live.R;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J44: the TV guide's account log-in and registration. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChannelProgramListActivityTest.DeviceToast.class)
public class LoginActivityTest {

    @Before
    public void installedApkIsSigned() throws Exception {
        ChannelProgramListActivityTest.clearToastWindow();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
        com.PelvilixApplication.flag = 0; // the program reaches this screen after its splash
    }

    private static LoginActivity open(String name, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText field = a.findViewById(R.id.login_username);
        shadowOf(a).setCurrentFocus(field); // as on a device, the first field has the focus
        field.setText(name);
        ((EditText) a.findViewById(R.id.login_password)).setText(password);
        return a;
    }

    /** A password the form does not take is refused before any request. */
    @Test
    public void badFormIsRefused() {
        LoginActivity a = open("viewer_01", "abc");
        a.findViewById(R.id.login).performClick();
        assertEquals(a.getString(R.string.login_password_error), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    /** J44: a viewer registers on the log-in screen, then logs in; a wrong password is refused with the cloud's error. */
    @Test
    public void registeredViewerLogsInAndAWrongPasswordIsRefused() throws Exception {
        String name = "viewer" + System.nanoTime() % 1000000000;
        LoginActivity a = open(name, "secret99");
        ((CheckBox) a.findViewById(R.id.use_protocol)).setChecked(true);
        a.findViewById(R.id.login_register).performClick();
        TestDb.await(a::isFinishing);
        String uid = (String) DataUtils.getPelvilixOauth(a).get(UserInfo.UID);
        assertNotEquals("", uid);

        LoginActivity b = open(name, "wrong99");
        b.findViewById(R.id.login).performClick();
        TestDb.await(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertFalse(b.isFinishing());

        ((EditText) b.findViewById(R.id.login_password)).setText("secret99");
        b.findViewById(R.id.login).performClick();
        TestDb.await(b::isFinishing);
        assertTrue(b.isFinishing());
        assertEquals(uid, DataUtils.getPelvilixOauth(b).get(UserInfo.UID));
        assertEquals(Boolean.TRUE, ContextData.instanceContextData(b).getBusinessData("loginSuccess"));
    }
}
