package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.HardInfo;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.CloudUser;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.TestHub;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.BigBindResult;
import com.zalsatec.ykds.ctrl.model.Scene;
import com.zalsatec.ykds.ctrl.model.SceneItem;
import com.zalsatec.ykds.ctrl.ui.BindOtherSceneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class SceneActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        CloudUser.logIn();
    }

    @After
    public void resetApp() throws Exception {
        TestDb.reset(); // a test's MQTT link to the hub is closed before its app is torn down
    }

    /** Adds a key of the user's remote through the remote picker: the remote, then "on" (0) or "off" (1). */
    private static void addKey(SceneActivity scene, int choice) throws Exception {
        scene.findViewById(R.id.scene_iv_add).performClick();
        Intent pick = shadowOf(scene).getNextStartedActivity();
        SceneRemoteActivity remotes = Robolectric.buildActivity(SceneRemoteActivity.class, pick).setup().get();
        GridView grid = remotes.findViewById(R.id.scene_dg);
        TestDb.await(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        ListView keys = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        keys.performItemClick(null, choice, 0);
        TestDb.await(remotes::isFinishing);
        assertEquals(SceneRemoteActivity.RESULT_CODE, shadowOf(remotes).getResultCode());
        shadowOf(scene).receiveResult(pick, SceneRemoteActivity.RESULT_CODE, shadowOf(remotes).getResultIntent());
    }

    /** J18: a scene of two keys of the user's remote is saved in the cloud and listed with the id it got. */
    @Test
    public void sceneOfTwoKeysIsSavedAndListed() throws Exception {
        CloudUser.synced("20011", "ykwifi");

        SceneActivity scene = Robolectric.buildActivity(SceneActivity.class).setup().get();
        addKey(scene, 0);
        addKey(scene, 1);
        ((EditText) scene.findViewById(R.id.scene_et_name)).setText("Movie");
        scene.findViewById(R.id.top_right).performClick();
        TestDb.await(scene::isFinishing);

        List<Scene> scenes = LitePalUtils.getScenes();
        assertEquals(1, scenes.size());
        assertEquals("Movie", scenes.get(0).getAll_name());
        assertTrue(scenes.get(0).getScene_id() > 0);
        List<SceneItem> items = LitePalUtils.getSceneItems(scenes.get(0).getUuid());
        assertEquals(2, items.size());
        assertEquals(scenes.get(0).getScene_id(), items.get(1).getScene_id());
    }

    /** A hub's bind-key report that comes before a scene type was chosen and bound leaves the bind screen as it is. */
    @Test
    public void bindKeyReportBeforeBindIsIgnored() {
        SceneActivity.dataBeans = new ArrayList<>();
        Intent intent = new Intent(app, BindOtherSceneActivity.class).putExtra("scene", scene(1));
        ActivityController<BindOtherSceneActivity> bind = Robolectric.buildActivity(BindOtherSceneActivity.class, intent).setup();
        Calvirio.instance().onBBC(MsgType.BigBindKey, new YkMessage(0, "{}", new BigBindResult()), null);
        assertFalse(bind.get().isFinishing());
        bind.destroy();
        SceneActivity.dataBeans = null;
    }

    /** The RF bind screen learns with the receive mode its scene's hub reports, not one another hub reports. */
    @Test
    public void rfBindLearnsWithTheReceiveModeOfTheScenesHub() throws Exception {
        JsonObject hub = TestHub.hub();
        String did = hub.get("did").getAsString();
        String mac = hub.get("mac").getAsString();
        new YkDevice(did, "YKK-1011", "", mac).save();
        TestHub.connect(app);
        List<String> down = TestHub.listen("down/" + did);
        Scene scene = scene(1);
        scene.setIr_device_id(mac);
        BindRfActivity bind = Robolectric.buildActivity(BindRfActivity.class, new Intent().putExtra("scene", scene)).setup().get();
        String info = "{\"mac\":\"%s\",\"ip\":\"127.0.0.1\",\"signal\":\"-40\",\"name\":\"%s\"}";
        Calvirio.instance().onBBC(MsgType.DeviceInfo, new YkMessage(0, "", new Gson().fromJson(String.format(info, mac, "01"), HardInfo.class)), null);
        Calvirio.instance().onBBC(MsgType.DeviceInfo, new YkMessage(0, "", new Gson().fromJson(String.format(info, "B0C1D2E3F4A5", "03"), HardInfo.class)), null);
        bind.findViewById(R.id.rl_rf).performClick();
        TestDb.await(() -> down.size() == 3); // the two queries on opening, then the learn
        assertEquals("1201", down.get(2));
    }

    private Scene scene(int cloudId) {
        Scene scene = new Scene();
        scene.setUuid("u1");
        scene.setAll_name("Evening");
        scene.setScene_type(4);
        scene.setScene_id(cloudId);
        scene.save();
        return scene;
    }

    private SceneActivity edit(Scene scene, String newName) {
        Intent intent = new Intent().putExtra(SceneActivity.SCENE_IS_CREATE, false).putExtra(SceneActivity.SCENE_OBJ, scene);
        SceneActivity a = Robolectric.buildActivity(SceneActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.scene_et_name)).setText(newName);
        a.findViewById(R.id.top_right).performClick();
        return a;
    }

    /** An edit of a scene the cloud does not have is refused with its reason; the stored scene stays as it was. */
    @Test
    public void editOfASceneTheCloudDoesNotHaveIsRefused() throws Exception {
        scene(999999);
        SceneItem item = new SceneItem();
        item.setUuid("u1");
        item.setName("TV");
        item.setKey("power");
        item.setKey_en("power");
        item.setValue("code-power");
        item.save();
        SceneActivity a = edit(LitePalUtils.getScenes().get(0), "Movie");
        String failed = a.getString(R.string.sync_scene_fail) + ": no such scene";
        TestDb.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        Scene stored = LitePalUtils.getScenes().get(0);
        assertEquals(999999, stored.getScene_id());
        assertEquals("Evening", stored.getAll_name());
    }

    /** A scene left without keys is deleted rather than saved. */
    @Test
    public void sceneWithoutKeysIsDeleted() {
        SceneActivity a = edit(scene(0), "Movie");
        assertTrue(a.isFinishing());
        assertTrue(LitePalUtils.getScenes().isEmpty());
    }
}
