package com.zalsatec.ykds.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.common.Main8Activity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.common.PswLoginActivity;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.tencent.mmkv.MMKV;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.SycDevice;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** A user of the user's cloud (the stand-in's UserCloud): logged in through the log-in screen, with remotes of the library. */
public final class CloudUser {

    private CloudUser() {
    }

    /** Registers a fresh e-mail account and logs in with it on the log-in screen. */
    public static void logIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String email = "u" + System.nanoTime() + "@example.org";
        assertEquals(1, new YkanCtrlImpl(app).emailRegister(email, "Ann", "secret").getRet_code());
        PswLoginActivity login = Robolectric.buildActivity(PswLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_num)).setText(email);
        ((EditText) login.findViewById(R.id.et_psw)).setText("secret");
        login.findViewById(R.id.login).performClick();
        TestDb.await(login::isFinishing);
        assertTrue(login.isFinishing());
    }

    /**
     * Opens the home screen with the remote list marked for a sync (as a log-in marks it) and waits
     * for the sync with the user's list in the cloud. The home screen needs what the app's
     * Application starts (Hawk, built by TestDb.splashStart; MMKV).
     */
    public static void syncOnHomeScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        YKanDataUtils.saveCtrlListUpdate(app, true);
        Robolectric.buildActivity(Main8Activity.class).setup();
        TestDb.await(() -> !YKanDataUtils.isNeedCtrlUpdate(app));
        assertFalse(YKanDataUtils.isNeedCtrlUpdate(app));
    }

    /** Stores the library's remote rid on the phone, sent through the given connection, as the remote screens store one. */
    public static RemoteControl store(String rid, String connType) {
        Context app = RuntimeEnvironment.getApplication();
        RemoteControl rc = new YkanCtrlImpl(app).getRemoteControl(rid, 1);
        rc.setConnType(connType);
        RemoteControlUtil.saveCtrlDataToDB(app, rc);
        return new BusinessRemoteControl(app).getRemoteControlList(null).get(0);
    }

    /** Stores the library's remote rid as store does and adds it to the user's list in the cloud. */
    public static RemoteControl synced(String rid, String connType) {
        RemoteControl rc = store(rid, connType);
        assertTrue(CalvirioDeviceData.sycCtrlDevice(RuntimeEnvironment.getApplication(), rc));
        return rc;
    }

    /** The code stored on the phone for a key of a remote. */
    public static String key(RemoteControl rc, String key) {
        return new BusinessRemoteControlData(RuntimeEnvironment.getApplication()).getRemoteControlDataByIdAndKey(rc.getRcId(), key).getRcdValue();
    }

    /**
     * Binds the hub stand-in to the account under a model and a name, as its set-up does (an RF model
     * is bound with the RF function type, as Calvirio binds one); returns its mac and did.
     */
    public static JsonObject bindHub(String model, String name) throws Exception {
        JsonObject hub = TestHub.hub();
        new YkanCtrlImpl(RuntimeEnvironment.getApplication()).userDevicesAdd(new Gson().toJson(Collections.singletonList(new SycDevice(
                hub.get("mac").getAsString(), hub.get("did").getAsString(), 11, model.contains("RF") ? "3" : "1", model, name, model))));
        return hub;
    }
}
