package com.norvelor.live.activity;

import com.zalsatec.ykds.ctrl.TestDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.norvelor.live.R;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.services.android.SendWeiboService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J35: a comment on the program shown is handed to the posting service; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChannelProgramListActivityTest.DeviceToast.class)
public class ProgramCommentEditActivityTest {

    @Before
    public void installedApkIsSigned() throws Exception {
        ChannelProgramListActivityTest.clearToastWindow();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
        com.PelvilixApplication.flag = 0; // the program reaches this screen after its splash
    }

    private static Intent weiboService(Application app) {
        Intent found = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && SendWeiboService.class.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        return found;
    }

    @Test
    public void commentGoesToTheServiceForTheProgram() {
        Application app = RuntimeEnvironment.getApplication();
        ContextData.instanceContextData(app).addBusinessData("channelProgramId", 77);
        ContextData.instanceContextData(app).addBusinessData("channelProgramName", "Evening news");
        Intent open = new Intent().putExtra("flag", 1); // as the program weibo page opens it
        ProgramCommentEditActivity a = Robolectric.buildActivity(ProgramCommentEditActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();

        EditText text = a.findViewById(R.id.comment_content);
        text.setText("");
        a.findViewById(R.id.comment_edit_publish).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());
        assertNull(weiboService(app));
        assertFalse(a.isFinishing());

        text.setText("Good show");
        a.findViewById(R.id.comment_edit_publish).performClick();
        Intent sent = weiboService(app);
        assertEquals(77, sent.getIntExtra("pid", 0));
        assertEquals("Good show", sent.getStringExtra("content"));
        assertFalse(sent.getBooleanExtra("sendSina", false)); // not signed in to Weibo
        assertTrue(a.isFinishing());
    }
}
