package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.PelvilixApplication;
import com.norvelor.live.R;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;
import com.orhanobut.hawk.Hawk;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.Scene;
import com.zalsatec.ykds.ctrl.model.SceneItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class SceneActivityTest {

    private Scene scene;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        // an installed package always carries its signing certificate; Robolectric's has none
        TestDb.sign(app);
        PelvilixApplication.flag = 0; // the splash has run
        Hawk.init(app).build();
        app.getSharedPreferences(DataUtils.PELVILIX_SERVER, Context.MODE_PRIVATE).edit()
                .putString(UserInfo.UID, "42").commit();
        scene = new Scene();
        scene.setUuid("u1");
        scene.setAll_name("Evening");
        scene.setScene_type(4);
        scene.save();
    }

    private void addItem(String key) {
        SceneItem item = new SceneItem();
        item.setUuid("u1");
        item.setName("TV");
        item.setKey(key);
        item.setKey_en(key);
        item.setValue("code-" + key);
        item.save();
    }

    private SceneActivity edit(String newName) {
        Intent intent = new Intent().putExtra(SceneActivity.SCENE_IS_CREATE, false).putExtra(SceneActivity.SCENE_OBJ, scene);
        SceneActivity a = Robolectric.buildActivity(SceneActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.scene_et_name)).setText(newName);
        a.findViewById(R.id.top_right).performClick();
        return a;
    }

    /** J18: an edited scene the cloud does not take says so and leaves; its stored name and id stay. */
    @Test
    public void editedSceneTheCloudDoesNotTakeIsNotStored() throws Exception {
        addItem("power");
        SceneActivity a = edit("Movie");
        String failed = a.getString(R.string.sync_scene_fail);
        for (int i = 0; i < 500 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
        Scene stored = LitePalUtils.getScenes().get(0);
        assertEquals(0, stored.getScene_id());
        assertEquals("Evening", stored.getAll_name());
        assertEquals(1, LitePalUtils.getSceneItems("u1").size());
    }

    /** A scene left without keys is deleted rather than saved. */
    @Test
    public void sceneWithoutKeysIsDeleted() {
        SceneActivity a = edit("Movie");
        assertTrue(a.isFinishing());
        assertTrue(LitePalUtils.getScenes().isEmpty());
    }
}
