package com.norvelor.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norvelor.live.activity.EditChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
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
}
