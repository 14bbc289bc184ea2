package com.norvelor.live.activity;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J44: TV-guide account log-in; the server is not there, so the user stays logged out. */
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

    @Test
    public void badFormIsRefusedAndUnansweredLoginStoresNothing() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = a.findViewById(R.id.login_username);
        EditText password = a.findViewById(R.id.login_password);
        shadowOf(a).setCurrentFocus(name); // as on a device, the first field has the focus
        name.setText("viewer_01");
        password.setText("abc");
        a.findViewById(R.id.login).performClick();
        assertEquals(a.getString(R.string.login_password_error), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        password.setText("secret99");
        int toasts = ShadowToast.shownToastCount();
        Object uid = DataUtils.getPelvilixOauth(a).get(UserInfo.UID);
        a.findViewById(R.id.login).performClick();
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ShadowToast.shownToastCount() > toasts); // the failure is reported
        assertEquals(uid, DataUtils.getPelvilixOauth(a).get(UserInfo.UID));
        assertNotEquals(Boolean.TRUE, ContextData.instanceContextData(a).getBusinessData("loginSuccess"));
        assertFalse(a.isFinishing());
    }
}
