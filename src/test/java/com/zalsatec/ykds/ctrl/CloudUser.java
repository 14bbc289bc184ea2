package com.zalsatec.ykds.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.common.PswLoginActivity;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /** A remote of the given type, sent through connType, stored on the phone and added to the user's list in the cloud. */
    public static RemoteControl synced(String type, String connType) {
        Context app = RuntimeEnvironment.getApplication();
        RemoteControl rc = new RemoteControl();
        rc.setRcName("remote");
        rc.setRcNameCH("remote");
        rc.setRcSBType(type);
        rc.setConnType(connType);
        rc.setServerId("R" + type);
        rc = new BusinessRemoteControl(app).insertRemoteControl(app, rc, "", true);
        assertTrue(CalvirioDeviceData.sycCtrlDevice(app, rc));
        return rc;
    }

    /** Stores the library's remote rid on the phone, sent through the given connection, as the remote screens store one. */
    public static RemoteControl store(String rid, String connType) {
        Context app = RuntimeEnvironment.getApplication();
        RemoteControl rc = new YkanCtrlImpl(app).getRemoteControl(rid, 1);
        rc.setConnType(connType);
        RemoteControlUtil.saveCtrlDataToDB(app, rc);
        return new BusinessRemoteControl(app).getRemoteControlList(null).get(0);
    }
}
