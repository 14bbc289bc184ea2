package com.norvelor.live.fragment;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.norvelor.live.R;
import com.norvelor.live.activity.ChannelProgramListActivityTest;
import com.norvelor.live.activity.ShareActivity;
import com.norvelor.live.entities.ShareObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** J40: the photo tab opens the gallery page of this app, and its share button opens sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoFragmentTest {

    @Before
    public void installedApkIsSigned() throws Exception {
        ChannelProgramListActivityTest.clearToastWindow();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
        com.PelvilixApplication.flag = 0;
    }

    @Test
    public void galleryPageLoadsAndShareOpens() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoFragment f = new PhotoFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ShadowLooper.idleMainLooper();
        String url = shadowOf(f.getmWebView()).getLastLoadedUrl();
        assertTrue(url, url.contains("mod=photo&code=list_photo&app_id="));

        f.getView().findViewById(R.id.share).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shareCarriesWhatThePageGaveIt() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoFragment f = new PhotoFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        f.getGuessingWebView().getJsWebViewObject().setShare("show",
                "{\"title\":\"Stars\",\"content\":\"Our photos\",\"url\":\"https://127.0.0.1/p/7\",\"img\":\"\"}");

        f.getView().findViewById(R.id.share).performClick();
        ShareObject shared = (ShareObject) shadowOf(a).getNextStartedActivity()
                .getSerializableExtra(ShareActivity.SHARE_OBJECT);
        assertEquals("Stars", shared.getTitle());
        assertEquals("https://127.0.0.1/p/7", shared.getUrl());
    }
}
