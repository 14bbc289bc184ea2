package com.norvelor.live.activity;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.common.Main8Activity;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J36: the guessing page opens the given quiz address; back with no history returns to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class GuessingActivityTest {

    @Before
    public void installedApkIsSigned() {
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
        com.PelvilixApplication.flag = 0; // the program reaches this screen after its splash
    }

    @Test
    public void quizPageLoadsAndBackGoesHome() {
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1:9/guess?id=3");
        GuessingActivity a = Robolectric.buildActivity(GuessingActivity.class, intent).setup().get();
        WebView web = ((CustWebView) a.findViewById(R.id.webview)).getWebView();
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:9/guess?id=3"));

        a.onBackPressed();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Main8Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** J36: share on the quiz tab before the quiz page has offered anything to share leaves the page open. */
    @Test
    public void shareBeforeThePageOffersOneKeepsThePage() {
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1:9/guess?id=3");
        GuessingActivity a = Robolectric.buildActivity(GuessingActivity.class, intent).setup().get();
        // what a program's share button sends while its quiz tab is shown
        a.sendBroadcast(new Intent("pelvilix.update.interact").putExtra(ChannelProgramDetailsActivity.CHANNEL_PROGRAM_SHARE, true));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }
}
