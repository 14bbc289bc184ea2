package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.graphics.Color;
import android.hardware.Camera;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.norvelor.live.activity.CaptureActivity;
import com.norvelor.live.controls.qrcode.CameraManager;
import com.zalsatec.ykds.ctrl.CloudUser;
import com.zalsatec.ykds.ctrl.TestHub;


import com.PelvilixApplication;
import com.common.Contants;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norvelor.live.R;
import com.norvelor.live.activity.ShareActivity;
import com.norvelor.live.entities.ShareObject;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.Produce;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class ShareQRActivityTest {

    @Before
    public void installedApkIsSigned() {
        // an installed package always carries its signing certificate; Robolectric's has none
        Application app = RuntimeEnvironment.getApplication();
        TestDb.sign(app);
        PelvilixApplication.flag = 0; // the splash has run
    }

    private static ShareQRActivity shareCurrent(RemoteControl rc) throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        rc.setRcName("TV");
        rc.setRcNameCH("Living room TV");
        rc.setRcSBType("2");
        assertTrue(new BusinessRemoteControl(app).insertRemoteControl(rc));
        YKanDataUtils.stroedeviceId(rc.getRcId(), app);
        return Robolectric.buildActivity(ShareQRActivity.class).setup().get();
    }

    private static String qrText(ShareQRActivity a) throws Exception {
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.ivqr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    /** J19: the current remote's share link is shown as a QR code and sent on with its name. */
    @Test
    public void currentRemoteIsSharedByItsLink() throws Exception {
        String link = "https://remote-share.example/irs/123";
        RemoteControl rc = new RemoteControl();
        rc.setConnType("ir");
        rc.setSharedLink(link);
        Contants.CAPTURE_RESULT_TYPE = 0;
        ShareQRActivity a = shareCurrent(rc);
        assertEquals(link, qrText(a));

        a.findViewById(R.id.share_btn).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareObject content = (ShareObject) share.getSerializableExtra(ShareActivity.SHARE_OBJECT);
        assertEquals("TV\n " + link, content.getContent());
    }

    /** A remote on a Wi-Fi hub is shared as a JSON ticket for its cloud id, never with the "&type=1" mark. */
    @Test
    public void wifiHubRemoteIsSharedAsATicketForItsCloudId() throws Exception {
        RemoteControl rc = new RemoteControl();
        rc.setConnType("ykwifi");
        rc.setCloud_id("cd9");
        Contants.CAPTURE_RESULT_TYPE = 1;
        JSONObject ticket = new JSONObject(qrText(shareCurrent(rc)));
        assertEquals("share", ticket.getString("type"));
        assertEquals("cd9", ticket.getString("device_id"));
        assertTrue(ticket.getLong("share_time") > 0);
        assertEquals(0, Contants.CAPTURE_RESULT_TYPE);
    }

    /** With no remote stored for the current id the screen opens with no QR code and nothing to share. */
    @Test
    public void screenWithoutAStoredRemoteOpensWithNothingToShare() throws Exception {
        TestDb.reset();
        YKanDataUtils.stroedeviceId("none", RuntimeEnvironment.getApplication());
        ShareQRActivity a = Robolectric.buildActivity(ShareQRActivity.class).setup().get();
        assertNull(((ImageView) a.findViewById(R.id.ivqr)).getDrawable());
        assertEquals(View.GONE, a.findViewById(R.id.share_btn).getVisibility());
    }

    /** The QR code on the screen as the camera's preview frame shows it: its luminance, in the NV21 layout. */
    private static byte[] frame(Bitmap qr) {
        byte[] nv21 = new byte[qr.getWidth() * qr.getHeight() * 3 / 2];
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                nv21[y * qr.getWidth() + x] = (byte) (qr.getPixel(x, y) == Color.BLACK ? 0 : 255);
            }
        }
        return nv21;
    }

    /** J19: a remote that one user shares as a QR code is imported by a second user, onto the hub they pick. */
    @Test
    public void sharedRemoteIsImportedByASecondUser() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        TestHub.connect(app);
        CloudUser.logIn();
        RemoteControl shared = CloudUser.synced("20011", "osstandard");
        String power = CloudUser.key(shared, "power");
        CloudUser.syncOnHomeScreen(); // the cloud's list gives the remote its shared link
        YKanDataUtils.stroedeviceId(shared.getRcId(), app);
        Bitmap qr = ((BitmapDrawable) ((ImageView) Robolectric.buildActivity(ShareQRActivity.class).setup().get()
                .findViewById(R.id.ivqr)).getDrawable()).getBitmap();

        CloudUser.logIn();
        JsonObject hub = CloudUser.bindHub("YKK-1011-RF", ""); // the code of a remote is taken onto an RF hub
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(app, CaptureActivity.class).putExtra("fromMain", true)).setup().get();
        scan.surfaceCreated(null);
        Camera camera = CameraManager.get().getCamera();
        Camera.Parameters size = camera.getParameters();
        size.setPreviewSize(qr.getWidth(), qr.getHeight());
        camera.setParameters(size);
        shadowOf(camera).invokePreviewCallback(frame(qr));
        TestDb.await(scan::isFinishing);
        DeviceListActivity hubs = Robolectric.buildActivity(DeviceListActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
        hubs.setRefreshing(true);
        GridView grid = hubs.findViewById(R.id.device_list);
        // the hub is picked once the list shows it online (it is listed first from the account, offline)
        TestDb.await(() -> grid.getAdapter().getCount() == 1 && ((Produce) grid.getAdapter().getItem(0)).getYkDevice().isOnline());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.sl).performClick();
        TestDb.await(hubs::isFinishing);
        CloudUser.syncOnHomeScreen();
        RemoteControl imported = new BusinessRemoteControl(app).getRemoteControlList(null).get(0);
        assertEquals(hub.get("mac").getAsString(), imported.getDeviceAddr());
        assertEquals(shared.getRcName(), imported.getRcName());
        assertEquals(power, CloudUser.key(imported, "power"));
    }
}
