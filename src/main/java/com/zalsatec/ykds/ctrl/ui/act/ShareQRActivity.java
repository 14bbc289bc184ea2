/*
 * Builds a QR image that shares this device's remote control. onCreate loads the remote control
 * record for the device id, binds views, then setData fills in the name, type label and icon.
 * setData also encodes the text from getUrl into a 400x400 bitmap. For "ykwifi" devices with a
 * device id, getUrl returns a JSON ShareObj; otherwise it returns the stored shared link. The
 * result is kept in url so the share button sends the same text to ShareActivity.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.Contants;
import com.common.RotationFragmentActivity;
import com.common.Utility;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norvelor.live.R;
import com.norvelor.live.activity.ShareActivity;
import com.norvelor.live.entities.ShareObject;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.ShareObj;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;

import java.util.Hashtable;

public class ShareQRActivity extends RotationFragmentActivity implements View.OnClickListener {

    private TextView tvDeviceType;

    private TextView tvDeviceName;

    private ImageView ivqr;

    private ImageView ivType;

    private BusinessRemoteControl mBusinessRemoteControl;

    private RemoteControl currRemoteCtrl;

    private Button shareBtn;

    protected String TAG = ShareQRActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_ctrl_share_qr);
        if (Contants.IS_MR) {
            hideNavigationBar(this, findViewById(R.id.layout));
        }
        // Order matters: setData needs both the record and the views bound by initView.
        getRemoteControl();
        initView();
        setData();

        shareBtn.setOnClickListener(this);
    }

    /**
     * Set in setData and read by onClick. It stays null when there is no record, but the share
     * button is hidden then.
     */
    private String url;

    private String getUrl(RemoteControl remoteControl) {
        String url = "";
        // With an empty record the result stays "", and createQRImage returns null for it.
        if (!Utility.isEmpty(remoteControl)) {
            if ("ykwifi".equals(remoteControl.getConnType()) && (!TextUtils.isEmpty(remoteControl.getDevice_id()))) {
                // Resets the global flag so createQRImage does not append "&type=1" to the JSON
                // payload. The shared-link branch leaves the flag as it was.
                Contants.CAPTURE_RESULT_TYPE = 0;
                ShareObj shareObj = new ShareObj();
                shareObj.setType("share");
                shareObj.setDevice_id(remoteControl.getDevice_id());
                // Share time is in milliseconds since the epoch.
                shareObj.setShare_time(System.currentTimeMillis());
                url = new Gson().toJson(shareObj);
            } else {
                url = remoteControl.getSharedLink();
            }
        }
        Logger.e(TAG, "url:" + url);
        return url;
    }

    private void getRemoteControl() {
        // The record is looked up by this phone's device id.
        String udid = YKanDataUtils.getdeviceId(ShareQRActivity.this);
        mBusinessRemoteControl = new BusinessRemoteControl(this);
        currRemoteCtrl = mBusinessRemoteControl.getRemoteControl(udid);
        Logger.e(TAG, "currRemoteCtrl:" + currRemoteCtrl);
    }

    private void setData() {
        // Without a record from getRemoteControl there is nothing to show or share, so no QR is
        // built and the share button, which reads currRemoteCtrl, is hidden.
        if (currRemoteCtrl == null) {
            shareBtn.setVisibility(View.GONE);
            return;
        }
        // Brand and model are joined with no separator.
        tvDeviceName.setText(Utility.getBrandName(currRemoteCtrl) + currRemoteCtrl.getRcModel());
        String typeCHName = Utility.getTypeCHName(this, currRemoteCtrl.getRcSBType());
        String typeENName = Utility.getTypeENName(this, currRemoteCtrl.getRcSBType());
        // If the drawable lookup "yk_ctrl_d_" plus the English type name fails, the error is only
        // logged, and the QR is still built below.
        try {
            tvDeviceType.setText(Contants.isZh(this) ? typeCHName : typeENName);
            int id = ResourceManager.getIdByName(getApplicationContext(), ResourceManager.drawable, "yk_ctrl_d_" + typeENName);
            ivType.setImageResource(id);
        } catch (Exception e) {
            Logger.e(TAG, "error:" + e.getMessage());
        }

        url = getUrl(currRemoteCtrl);
        // A null bitmap, from an empty url or an encoding error, leaves the image view empty.
        Bitmap qr = createQRImage(url, 400, 400);
        ivqr.setImageBitmap(qr);


    }


    private void initView() {
        tvDeviceType = (TextView) this.findViewById(R.id.tv_device_type);
        tvDeviceName = (TextView) this.findViewById(R.id.tv_device_name);
        ivqr = (ImageView) this.findViewById(R.id.ivqr);
        ivType = (ImageView) findViewById(R.id.iv_type);
        shareBtn = (Button) findViewById(R.id.share_btn);
        findViewById(R.id.top_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.top_center)).setText(R.string.share_remote_ctrl);
    }

    public void clickLeft(View view) {
        this.onBackPressed();
    }

    /**
     * Returns null for null or empty input or on WriterException; otherwise returns a width x
     * height bitmap.
     */
    public Bitmap createQRImage(String url, final int width, final int height) {
        try {
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            // When the global flag is 1, the encoded text gets "&type=1" appended.
            if (Contants.CAPTURE_RESULT_TYPE == 1) {
                url = url + "&type=1";
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint lets non-ASCII text, such as Chinese device names, encode correctly.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major pixel buffer: pixel (x, y) sits at y*width+x, so with width 400, (5, 2) is
            // index 805.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Dark modules become opaque black and light ones opaque white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because rows are packed with no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn:
                Intent intent = new Intent(this, ShareActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ShareObject shareObject = new ShareObject();
                // The text is the remote control name, a newline and a space, then url.
                // currRemoteCtrl is non-null here because setData hides the button otherwise.
                shareObject.setContent(currRemoteCtrl.getRcName() + "\n " + url);
                intent.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

}
