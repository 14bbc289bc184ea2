package com.norvelor.live.ugc.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norvelor.live.R;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.ugc.entities.Document;
import com.norvelor.live.ugc.services.UGCBusinnessServices;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.ctrl.TestDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J41: the UGC screen lists the local drafts (table ugc_doc) and opens the editor for a new text draft. */
@RunWith(RobolectricTestRunner.class)
public class UGCFragmentActivityTest {

    @Before
    public void installedApkIsSigned() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
        com.PelvilixApplication.flag = 0;
    }

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    @Test
    public void draftsAreListedAndNewDraftOpensEditor() {
        Application app = RuntimeEnvironment.getApplication();
        new UGCBusinnessServices(app).insertDoc("", "1");

        UGCFragmentActivity a = Robolectric.buildActivity(UGCFragmentActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) a.findViewById(R.id.ugc_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1", ((Document) list.getAdapter().getItem(0)).getType());

        a.findViewById(R.id.ugc_draft).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateDocActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", ((Document) next.getSerializableExtra("doc")).getType());
    }

    @Test
    public void documentNotUploadedIsToldToTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setCookId("cookie");
        DataUtils.pelvilixOauth(user, app, false);
        // the upload account the app's init keeps, on a port where nothing answers
        app.getSharedPreferences(DataUtils.LIVE, 0).edit()
                .putString("ftp_user", "{\"ip\":\"127.0.0.1\",\"port\":\"1\",\"user\":\"u\",\"pwd\":\"p\"}").commit();
        new UGCBusinnessServices(app).insertDoc("", Document.TYPE_DRAFT);
        UGCFragmentActivity list = Robolectric.buildActivity(UGCFragmentActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView docs = (ListView) list.findViewById(R.id.ugc_list);
        docs.performItemClick(docs.getChildAt(0), 0, 0);
        CreateDocActivity a = Robolectric.buildActivity(CreateDocActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        a.findViewById(R.id.ugc_upload).performClick();
        TestDb.await(a::isFinishing);
        assertEquals("上传失败！", ShadowToast.getTextOfLatestToast());
    }
}
