package com.zalsatec.ykds.ctrl.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.model.NetRfCode;
import com.zalsatec.ykds.ctrl.model.Scene;
import com.zalsatec.ykds.ctrl.model.SceneItem;
import com.zalsatec.ykds.ctrl.model.UploadKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class LitePalUtilsTest {

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
    }

    /** Scenes come back by position; deleting a scene removes its items too. */
    @Test
    public void scenesAreListedByPositionAndDeletedWithTheirItems() {
        saveScene("u2", "evening", 2);
        saveScene("u1", "morning", 1);
        SceneItem item = new SceneItem();
        item.setUuid("u1");
        item.setRc_id("rc1");
        item.setKey("power");
        item.save();

        List<Scene> scenes = LitePalUtils.getScenes();
        assertEquals(2, scenes.size());
        assertEquals("morning", scenes.get(0).getAll_name());
        assertEquals(1, LitePalUtils.getSceneItems("u1").size());
        assertTrue(LitePalUtils.getSceneItems("").isEmpty());

        LitePalUtils.deleteScene("u1");
        assertEquals(1, LitePalUtils.getScenes().size());
        assertTrue(LitePalUtils.getSceneItems("u1").isEmpty());
    }

    /** One RF code row per hub MAC; a key's value is overwritten in place, not duplicated. */
    @Test
    public void rfCodesAndKeyValuesAreStoredOncePerOwner() {
        NetRfCode code = new NetRfCode();
        code.setMac("AA:BB");
        code.setType("23");
        assertTrue(LitePalUtils.saveNetRfCode(code));
        NetRfCode again = new NetRfCode();
        again.setMac("AA:BB");
        assertFalse(LitePalUtils.saveNetRfCode(again));
        assertEquals(1, LitePalUtils.getNetRfCodeList().size());
        assertEquals("23", LitePalUtils.getNetRfCodeList().get(0).getType());

        LitePalUtils.saveKeyValue("rc1", "power", "v1");
        LitePalUtils.saveKeyValue("rc1", "power", "v2");
        LitePalUtils.saveKeyValue("rc1", "mute", "v3");
        LitePalUtils.saveKeyValue("rc1", "vol", "");
        List<UploadKey> keys = LitePalUtils.getSeriesKvById("rc1");
        assertEquals(2, keys.size());
        assertTrue(keys.get(0).toString().contains("key=power, value=v2"));

        LitePalUtils.deleteKeyAndModel("rc1");
        assertTrue(LitePalUtils.getSeriesKvById("rc1").isEmpty());
    }

    private static void saveScene(String uuid, String name, int position) {
        Scene scene = new Scene();
        scene.setUuid(uuid);
        scene.setAll_name(name);
        scene.setPosition(position);
        scene.save();
    }
}
