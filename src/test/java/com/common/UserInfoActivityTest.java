package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.PelvilixApplication;
import com.google.gson.Gson;
import com.norvelor.live.R;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;
import com.orhanobut.hawk.Hawk;
import com.zalsatec.ykds.ctrl.TestDb;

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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class UserInfoActivityTest {

    @Before
    public void installedApkIsSigned() {
        // an installed package always carries its signing certificate; Robolectric's has none
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
        PelvilixApplication.flag = 0; // the splash has run
    }

    /** J25: the profile the cloud cannot send closes its wait; log out forgets the user and says so. */
    @Test
    public void logOutForgetsTheUserAndTellsTheApp() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        Hawk.init(app).build();
        UserInfo user = new Gson().fromJson("{\"uid\":\"42\",\"cookie_auth\":\"c42\"}", UserInfo.class);
        DataUtils.pelvilixOauth(user, app, false);
        assertEquals("42", Utility.getUid(app));

        Intent intent = new Intent().putExtra(UserInfo.COOKIE_AUTH, "c42");
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 500 && loading.isShowing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(loading.isShowing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        a.findViewById(R.id.logout).performClick();
        assertEquals("", Utility.getUid(app));
        assertFalse(Utility.isLogin(app));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.pelvilix.live.user_exit", sent.get(sent.size() - 1).getAction());
        assertTrue(a.isFinishing());
    }
}
