package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.PelvilixApplication;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.entities.UserInfo;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J22 by SMS code and J24 (set or reset the password with it), on the phone screen. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {

    @Before
    public void installedApkIsSigned() throws Exception {
        TestDb.reset();
        TestDb.sign(RuntimeEnvironment.getApplication());
        PelvilixApplication.flag = 0; // the splash has run
    }

    private static String freshPhone() {
        return String.format("139%08d", System.nanoTime() / 1000 % 100000000);
    }

    /** Types the phone, takes the picture code and types it (which asks for the SMS), then sends the SMS code. */
    private static PhoneLoginActivity sendSmsCode(String phone, Intent intent) throws Exception {
        PhoneLoginActivity a = Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup().get();
        assertEquals(a.getString(R.string.get_mac), ((TextView) a.findViewById(R.id.tv_mac)).getText().toString());
        ((EditText) a.findViewById(R.id.et_num)).setText(phone);
        ImageView picture = a.findViewById(R.id.tv_img);
        picture.performClick();
        TestDb.await(() -> picture.getDrawable() != null);
        ((EditText) a.findViewById(R.id.et_img)).setText(TestDb.outbox(phone, "picture"));
        String sent = a.getString(R.string.get_mac_success);
        TestDb.await(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.et_mac)).setText(TestDb.outbox(phone, "sms"));
        ((CheckBox) a.findViewById(R.id.use_protocol)).setChecked(true);
        a.findViewById(R.id.login).performClick();
        TestDb.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return a;
    }

    private static SetPswActivity setPassword(Intent intent, String password, int done) throws Exception {
        SetPswActivity s = Robolectric.buildActivity(SetPswActivity.class, intent).setup().get();
        ((EditText) s.findViewById(R.id.psw1)).setText(password);
        ((EditText) s.findViewById(R.id.psw2)).setText(password);
        s.findViewById(R.id.confirm).performClick();
        String text = s.getString(done);
        TestDb.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(s.isFinishing());
        return s;
    }

    private static UserInfo logIn(String phone, String password) {
        return new YkanCtrlImpl(RuntimeEnvironment.getApplication()).loginV2(phone, "86", password, "YOUR_APP_ID");
    }

    /** J22: the SMS code logs a new phone in; the app then asks for a password, which logs it in after. */
    @Test
    public void smsCodeLogsInANewPhoneThatThenSetsItsPassword() throws Exception {
        String phone = freshPhone();
        PhoneLoginActivity a = sendSmsCode(phone, new Intent());
        TestDb.await(a::isFinishing); // the log-in thread finishes the screen just after it starts the next one
        assertTrue(a.isFinishing());
        String uid = Utility.getUid(a);
        assertNotEquals("", uid);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("set_pwd", next.getStringExtra(SetPswActivity.ACTION));

        setPassword(next, "phonepass", R.string.set_psw_suceess);
        assertEquals(uid, logIn(phone, "phonepass").getUid());
    }

    /** J24: 'forgot password' with the SMS code sets a new password; the old one is refused after. */
    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        String phone = freshPhone();
        YkanCtrlImpl cloud = new YkanCtrlImpl(RuntimeEnvironment.getApplication());
        cloud.getRecognitionCode(phone);
        cloud.getMac(phone, "86", TestDb.outbox(phone, "picture"));
        UserInfo user = cloud.login(phone, "86", TestDb.outbox(phone, "sms"));
        assertEquals(1, cloud.updatePwdWithAuth(phone, "oldpass", "86", "YOUR_APP_ID", user.getCookId()).getRet_code());

        Intent forget = shadowOf(sendSmsCode(phone, new Intent().putExtra("action", "forget"))).getNextStartedActivity();
        assertEquals("forget", forget.getStringExtra(SetPswActivity.ACTION));
        setPassword(forget, "newpass", R.string.update_psw_suceess);
        assertEquals("Wrong account or password", logIn(phone, "oldpass").getError());
        assertEquals(user.getUid(), logIn(phone, "newpass").getUid());
    }
}
