package com.norvelor.live.ugc.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norvelor.live.R;
import com.norvelor.live.ugc.entities.Document;
import com.norvelor.live.ugc.services.UGCBusinnessServices;
import com.zalsatec.ykds.ctrl.TestDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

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
}
