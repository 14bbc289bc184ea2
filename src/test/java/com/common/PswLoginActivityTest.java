package com.common;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.PelvilixApplication;
import com.norvelor.live.R;
import com.norvelor.live.cache.ContextData;
import com.zalsatec.ykds.ctrl.ui.act.PhoneLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PswLoginActivityTest {

    @Before
    public void installedApkIsSigned() {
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

    static boolean shows(Dialog dialog, String text) {
        return dialog != null && dialog.isShowing() && contains(dialog.getWindow().getDecorView(), text);
    }

    private static boolean contains(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** J22: a login the cloud cannot answer leaves the user logged out and the screen open. */
    @Test
    public void loginThatTheCloudCannotAnswerStoresNothing() throws Exception {
        PswLoginActivity a = open();
        type(a, "user@example.org", "secret");
        a.findViewById(R.id.login).performClick();
        ShadowLooper.idleMainLooper();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        for (int i = 0; i < 500 && loading.isShowing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(loading.isShowing());
        assertEquals("", Utility.getUid(a));
        assertNotEquals(Boolean.TRUE, ContextData.instanceContextData(a).getBusinessData("loginSuccess"));
        assertFalse(a.isFinishing());
    }

    /** An empty password is refused on the screen, before any request. */
    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        PswLoginActivity a = open();
        type(a, "13800000000", "");
        a.findViewById(R.id.login).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shows(ShadowDialog.getLatestDialog(), a.getString(R.string.please_input_whole_msg)));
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
