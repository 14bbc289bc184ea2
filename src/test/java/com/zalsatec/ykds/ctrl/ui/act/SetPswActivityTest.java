package com.zalsatec.ykds.ctrl.ui.act;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.PelvilixApplication;
import com.norvelor.live.R;
import com.norvelor.live.utils.DataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetPswActivityTest {

    @Before
    public void installedApkIsSigned() {
        // an installed package always carries its signing certificate; Robolectric's has none
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
        PelvilixApplication.flag = 0; // the splash has run
    }

    private static SetPswActivity open(String psw1, String psw2) {
        Intent intent = new Intent().putExtra(SetPswActivity.ACTION, "forget")
                .putExtra("name", "13800000000").putExtra("area", "86")
                .putExtra("code", "1234").putExtra("isf", true);
        SetPswActivity a = Robolectric.buildActivity(SetPswActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.psw1)).setText(psw1);
        ((EditText) a.findViewById(R.id.psw2)).setText(psw2);
        return a;
    }

    /** J24: a reset with a code that was not sent is refused with the cloud's error; the screen stays. */
    @Test
    public void resetWithAWrongCodeIsRefused() throws Exception {
        SetPswActivity a = open("newpass", "newpass");
        a.findViewById(R.id.confirm).performClick();
        TestDb.await(() -> "Wrong or expired code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong or expired code", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals("", DataUtils.getMobileNum(a));
    }

    /** The two entries must be equal before anything is sent. */
    @Test
    public void differentEntriesAreRefused() {
        SetPswActivity a = open("newpass", "newpas");
        a.findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.confirm_psw_is_identical), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
