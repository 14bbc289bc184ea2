package com.zalsatec.ykds.ctrl.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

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
}
