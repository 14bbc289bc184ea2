package com.norvelor.live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.Utility;
import com.google.gson.Gson;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.UserInfo;
import com.orhanobut.hawk.Hawk;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class DataUtilsTest {

    /**
     * What a login stores: the user (uid, cookie) for the app and the remote database, and a
     * flag that the remote list must be synced; an empty answer keeps the login there was;
     * logging out forgets it.
     */
    @Test
    public void loginIsStoredKeptAndForgotten() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        Hawk.init(app).build();
        UserInfo user = new Gson().fromJson("{\"uid\":\"42\",\"cookie_auth\":\"c42\",\"nickname\":\"Ann\"}",
                UserInfo.class);

        DataUtils.pelvilixOauth(user, app, false);
        assertEquals("42", Utility.getUid(app));
        assertEquals("c42", DataUtils.getPelvilixOauth(app).get(UserInfo.COOKIE_AUTH));
        assertEquals("42", LitePalUtils.getUid());
        assertTrue(YKanDataUtils.isNeedCtrlUpdate(app));

        DataUtils.pelvilixOauth(null, app, false);
        assertEquals("42", Utility.getUid(app));

        DataUtils.userLogout(app);
        assertFalse(Utility.isLogin(app));
        assertEquals(Boolean.FALSE, ContextData.instanceContextData(app).getBusinessData("loginSuccess"));
    }
}
