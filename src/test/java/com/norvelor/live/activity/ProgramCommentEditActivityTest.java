package com.norvelor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norvelor.live.R;
import com.norvelor.live.entities.ProgramWeibo;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.services.android.SendWeiboService;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.driver.embed.ShadowConsumerIrManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * J35: on a column's page, a comment on the program shown is posted and comes back in its comment
 * list; an empty one is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h1000dp", shadows = {ChannelProgramListActivityTest.DeviceToast.class,
        ChannelProgramDetailsActivityTest.DeviceTabHost.class, ShadowConsumerIrManager.class})
public class ProgramCommentEditActivityTest {

    @Before
    public void clearToasts() throws Exception {
        ChannelProgramListActivityTest.clearToastWindow();
    }

    private static Intent weiboService(Application app) {
        Intent found = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (SendWeiboService.class.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        return found;
    }

    @Test
    public void commentPostedComesBackInTheProgramsCommentsEmptyOneRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChannelProgramDetailsActivityTest.details(4); // the program that the column's page then shows
        UserInfo user = new UserInfo(); // as the TV guide's log-in stores its user
        user.setCookId("cookie" + System.nanoTime());
        DataUtils.pelvilixOauth(user, app, false);
        // the column's page; its details, loaded as it starts, name the comment's program
        ProgramMoreActivity more = ChannelProgramDetailsActivityTest.columnDetails();
        ProgramWeiboActivity comments = ChannelProgramDetailsActivityTest.tab(more.getParent(), "program_weibo",
                ProgramWeiboActivity.class);
        ChannelProgramListActivityTest.clearToastWindow(); // the tap comes more than a second after the last
        comments.findViewById(R.id.weiboimg).performClick();
        ProgramCommentEditActivity a = Robolectric.buildActivity(ProgramCommentEditActivity.class,
                shadowOf(comments).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        EditText text = a.findViewById(R.id.comment_content);
        text.setText("");
        a.findViewById(R.id.comment_edit_publish).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());
        assertNull(weiboService(app));

        String words = "Good show " + System.nanoTime();
        text.setText(words);
        a.findViewById(R.id.comment_edit_publish).performClick();
        assertTrue(a.isFinishing());
        Robolectric.buildService(SendWeiboService.class, weiboService(app)).create().startCommand(0, 1);
        // posted, the service tells the comment list, which loads again
        ListAdapter list = ((HeaderViewListAdapter) ((ListView) comments.findViewById(R.id.pull_refresh_list))
                .getAdapter()).getWrappedAdapter();
        TestDb.await(() -> list.getCount() > 0);
        assertEquals(a.getString(R.string.send_sucess), ShadowToast.getTextOfLatestToast());
        assertEquals(words, ((ProgramWeibo) list.getItem(0)).getTopicContent());
    }
}
