package com.norvelor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.norvelor.live.activity.EditChannelActivity;
import com.norvelor.live.utils.YKanDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J46: the help page restores the channel list (none to be had here) and leads to channel editing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpActivityTest {

    @Test
    public void restoreWithoutDataSaysSoAndEditOpensChannelEditor() throws Exception {
        com.norvelor.live.activity.ChannelProgramListActivityTest.clearToastWindow();
        HelpActivity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
        a.findViewById(R.id.help2).performClick();
        String empty = a.getString(R.string.download_data_is_empty);
        for (int i = 0; i < 500 && !empty.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(empty, ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.help3).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EditChannelActivity.class.getName(), next.getComponent().getClassName());
    }

    /** With an area but no network, the restore ends: it says it failed and the dialog goes. */
    @Test
    public void restoreWithoutNetworkSaysItFailed() throws Exception {
        com.norvelor.live.activity.ChannelProgramListActivityTest.clearToastWindow();
        Application app = RuntimeEnvironment.getApplication();
        YKanDataUtils.locationGPS("Beijing", "Beijing", 110, 11, app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        HelpActivity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
        a.findViewById(R.id.help2).performClick();
        String failed = a.getString(R.string.update_failed);
        for (int i = 0; i < 300 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
