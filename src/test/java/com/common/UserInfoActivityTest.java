package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.PelvilixApplication;
import com.norvelor.live.R;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;
import com.orhanobut.hawk.Hawk;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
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

    private static UserInfoActivity open(Intent intent) throws Exception {
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        TestDb.await(() -> !loading.isShowing());
        return a;
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /** J25: the profile is read from the cloud, changed, saved and read back; log out forgets the user and says so. */
    @Test
    public void profileIsSavedAndReadBackThenLogOutForgetsTheUser() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        Hawk.init(app).build();
        String email = "eve" + System.nanoTime() + "@example.org";
        YkanCtrlImpl cloud = new YkanCtrlImpl(app);
        cloud.emailRegister(email, "Eve", "secret");
        UserInfo user = cloud.emailLogin(email, "secret");
        DataUtils.pelvilixOauth(user, app, false);

        Intent intent = new Intent().putExtra(UserInfo.COOKIE_AUTH, user.getCookId());
        UserInfoActivity a = open(intent);
        assertEquals("Eve", text(a, R.id.user_edit));
        assertEquals(email, text(a, R.id.user_email_edit));
        ((EditText) a.findViewById(R.id.user_edit)).setText("Evelyn");
        ((EditText) a.findViewById(R.id.user_address_edit)).setText("1 Main St");
        a.findViewById(R.id.user_finished).performClick();
        TestDb.await(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Evelyn", DataUtils.getPelvilixOauth(app).get(UserInfo.USER_FACENAME));

        UserInfoActivity again = open(intent);
        assertEquals("Evelyn", text(again, R.id.user_edit));
        assertEquals("1 Main St", text(again, R.id.user_address_edit));

        again.findViewById(R.id.logout).performClick();
        assertEquals("", Utility.getUid(app));
        assertFalse(Utility.isLogin(app));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.pelvilix.live.user_exit", sent.get(sent.size() - 1).getAction());
        assertTrue(again.isFinishing());
    }
}
