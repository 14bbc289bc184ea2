/*
 * Edits the photos, model name and a four-character code for a remote control, then uploads them.
 * The RemoteControl arrives as a serializable extra and its UpLoadModel row is loaded from the
 * LitePal database; each image choice and the confirm step write back into that row. Photos come
 * from a picker, the in-app camera or a preview, and isBefore decides whether they fill the remote
 * slot or the model slot. Confirm uploads on a worker thread and handles the outcome on the main
 * thread, while leaving by back first runs checkHasKey, which either deletes a remote with no keys
 * or opens its control screen.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.Contants;
import com.common.IrControlMainActivity;
import com.common.RotationActivity;
import com.common.Utility;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.norvelor.live.camera.CameraActivity;
import com.norvelor.live.utils.AppManager;
import com.norvelor.live.utils.BitmapTools;
import com.norvelor.live.utils.DialogUtil;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.service.ControlData;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.UpLoadModel;
import com.zalsatec.ykds.ctrl.ui.widget.PasswordInputEdt;
import com.zalsatec.ykds.ctrl.utils.UploadKeyUtils;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.litepal.LitePal;

public class RemoteCtlNameActivity extends RotationActivity implements
        View.OnClickListener {
    private ImageView ivRemote, ivModel;
    private EditText etModel;
    /**
     * sdPath is the app folder on external storage; picPath1 and picPath2 mirror the image paths
     * stored in upLoadModel for the two slots.
     */
    private String sdPath, picPath1;
    private String picPath2;
    private ProgressDialogUtils dialogUtils;
    /**
     * Database row holding image paths, new-picture flags and model fields; saved with update(id)
     * after each change.
     */
    private UpLoadModel upLoadModel;
    private PasswordInputEdt edt;
    private RemoteControl mServerRC;
    public static final int IMG_REQUEST_CODE = 1;
    /**
     * True while the remote photo slot is being filled and false for the model photo slot; set
     * when an image is tapped and read later by toTakePhoto and setRcImg.
     */
    private boolean isBefore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_ctl_name);
        if (Contants.IS_MR) {
            hideNavigationBar(this, findViewById(R.id.yk_content));
        }
        mServerRC = (RemoteControl) getIntent().getSerializableExtra("mRemoteControl");
        if (mServerRC != null) {
            // Opens the LitePal database, creating its tables if needed, before the row lookup.
            LitePal.getDatabase();
            upLoadModel = LitePalUtils.getUploadModel(mServerRC);
        }
        initView();
        Logger.e(TAG, "onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.e(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.e(TAG, "onPause");
    }

    private void initView() {
        findViewById(R.id.iv_indicatorLight).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.top_center)).setText(R.string.remote_ctl_name);
        findViewById(R.id.top_right).setVisibility(View.GONE);
        findViewById(R.id.top_right).setOnClickListener(this);
        findViewById(R.id.iv_remote).setOnClickListener(this);
        findViewById(R.id.iv_model_).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.top_left).setOnClickListener(this);
        ivRemote = (ImageView) findViewById(R.id.iv_remote);
        ivModel = (ImageView) findViewById(R.id.iv_model_);
        etModel = (EditText) findViewById(R.id.et_model);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            ((TextView) findViewById(R.id.top_center))
                    .setText(R.string.remote_optimize);
        }

        // Folder directly under the external storage root; mkdir creates only this last level.
        sdPath = Environment.getExternalStorageDirectory()
                .getPath() + "/pelvilix";
        File file = new File(sdPath);
        if (!file.exists()) {
            file.mkdir();// 创建文件夹
        }

        // Photos saved earlier for this remote are shown again and copied into the picPath fields.
        if (!TextUtils.isEmpty(upLoadModel.getPath1())) {
            setFileImage(upLoadModel.getPath1(), ivRemote);
            picPath1 = upLoadModel.getPath1();
        }
        if (!TextUtils.isEmpty(upLoadModel.getPath2())) {
            setFileImage(upLoadModel.getPath2(), ivModel);
            picPath2 = upLoadModel.getPath2();
        }

        if (!TextUtils.isEmpty(mServerRC.getRcName())) {
            etModel.setText(mServerRC.getRcName());
        }

        edt = (PasswordInputEdt) findViewById(R.id.edt);
        edt.setOnInputOverListener(new PasswordInputEdt.onInputOverListener() {
            @Override
            public void onInputOver(String mText) {

            }
        });
        // LengthFilter caps the code at four characters, matching the exact-length check on
        // confirm.
        edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                onBackPressed();
                break;
            case R.id.confirm:

                String mText = edt.getMText();
                // Upload needs a remote and exactly four characters; for example "12" only shows
                // the incomplete-input toast.
                if (mServerRC != null && !TextUtils.isEmpty(mText) && mText.length() == 4) {
                    // The model fields are written to the database row before the upload thread
                    // starts.
                    upLoadModel.setRc_model(mServerRC.getRcModel());
                    upLoadModel.setBe_rc_model(mServerRC.getRcSBModel());
                    upLoadModel.setModel(etModel.getText().toString());
                    Logger.e("AAAA", upLoadModel.update(upLoadModel.getId()) + "");
                    dialogUtils = new ProgressDialogUtils(RemoteCtlNameActivity.this);
                    dialogUtils.setMessage(R.string.uploading);
                    dialogUtils.sendMessage(2);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // uploadAuth runs on this worker thread, and its result is posted back
                            // with runOnUiThread because the progress dialog, toasts and finish
                            // all touch the UI.
                            final BaseTResult baseTResult = UploadKeyUtils.uploadAuth(RemoteCtlNameActivity.this, mServerRC.getRcId(), mServerRC, edt.getMText());


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialogUtils.dismissDlg();
                                    if (baseTResult != null) {
                                        // Ret code 1 means success and closes the screen directly,
                                        // skipping onBackPressed and its checkHasKey; other codes
                                        // show the returned error text, and a null result shows a
                                        // plain failure toast.
                                        if (baseTResult.getRet_code() == 1) {
                                            toast(R.string.app_sync_success);
                                            finish();
                                        } else {
                                            DialogUtil.createDefDlg(RemoteCtlNameActivity.this, getString(R.string.app_sync_failed) + ": " + baseTResult.getError());
                                        }
                                    } else {
                                        toast(R.string.app_sync_failed);
                                    }
                                }
                            });
                        }
                    }).start();
                } else {
                    toast(R.string.please_input_whole_msg);
                }
                break;

            case R.id.iv_remote:
            case R.id.iv_model_:
                // The slot is recorded before the chooser opens, since the image only arrives
                // later in onActivityResult.
                isBefore = v.getId() == R.id.iv_remote;
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(R.string.choose_picture);
                dialog.setItems(new CharSequence[]{getString(R.string.local_picture),
                                getString(R.string.camera_j), getString(R.string.look_picture)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Option 0 opens the picker for a single photo with no camera
                                // tile, 1 starts the in-app camera, and 2 previews the photo
                                // already saved for the tapped slot, doing nothing if none is
                                // saved.
                                if (which == 0) {
                                    PhotoPicker.builder().setShowCamera(false).setPreviewEnabled(false).setPhotoCount(1).start(RemoteCtlNameActivity.this);
                                } else if (which == 1) {
                                    toTakePhoto();
                                } else if (which == 2) {
                                    if (v.getId() == R.id.iv_remote) {
                                        if (!TextUtils.isEmpty(upLoadModel.getPath1())) {
                                            showPhoto(upLoadModel.getPath1());
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(upLoadModel.getPath2())) {
                                            showPhoto(upLoadModel.getPath2());
                                        }
                                    }

                                }
                                dialog.dismiss();
                            }
                        });
                dialog.create().show();
                break;
            default:
                break;
        }
    }

    private void showPhoto(String path) {
        if (!TextUtils.isEmpty(path)) {
            ArrayList<String> objects = new ArrayList<>();
            objects.add(path);
            PhotoPreview.builder()
                    .setPhotos(objects)
                    .setCurrentItem(0)
                    .setShowDeleteButton(false)
                    .start(this);
        }
    }

    private void toTakePhoto() {
        Intent intent = new Intent(RemoteCtlNameActivity.this, CameraActivity.class);
        intent.putExtra("isBefore", isBefore);
        // The camera result is accepted only with result code CameraActivity.RESULT_PHOTO.
        startActivityForResult(intent, IMG_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera returns the file path in the "path" extra; a null intent leaves the path
        // empty, which setRcImg ignores.
        if (resultCode == CameraActivity.RESULT_PHOTO && requestCode == IMG_REQUEST_CODE) {

            String path = "";
            if (data != null) {
                path = data.getStringExtra("path");
            }
            setRcImg(path);
        }
        // Both the picker and the preview return "SELECTED_PHOTOS", and only the
        // first path is used.
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            List<String> paths = null;
            if (data != null) {
                paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            if (paths != null && paths.size() > 0) {
                setRcImg(paths.get(0));
            }
        }
    }


    /**
     * Decodes at a quarter of each side in RGB_565 to save memory, so a 4000x3000 file becomes
     * 1000x750, and a landscape result is rotated 90 degrees to show as portrait. Only the
     * displayed bitmap is scaled and rotated; the stored path still points at the original file. A
     * file that fails to decode leaves the slot and the row unchanged.
     */
    private void setRcImg(String path) {
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
            if (bitmap != null) {
                /**
                 * 如果宽度大于高度的话旋转图片
                 */
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    bitmap = BitmapTools.rotateBitmap(bitmap, 90);
                }

                // The "y" flag marks the slot as holding a new picture; the row is saved right
                // after either branch.
                if (isBefore) {
                    upLoadModel.setPath1(path);
                    picPath1 = path;
                    ivRemote.setImageBitmap(bitmap);
                    upLoadModel.setIs_new_pic1("y");
                } else {
                    upLoadModel.setPath2(path);
                    picPath2 = path;
                    ivModel.setImageBitmap(bitmap);
                    upLoadModel.setIs_new_pic2("y");
                }
                upLoadModel.update(upLoadModel.getId());
            }
        }
    }

    /**
     * Runs on every back exit. When ControlData holds an empty, non-null key list the remote is
     * deleted; otherwise, if SettingActivity is not in the AppManager stack, the provider and
     * device id are stored and IrControlMainActivity is opened for this remote.
     */
    private void checkHasKey() {

        if (mServerRC != null) {
            ControlData data = new ControlData(this);
            data.initData(mServerRC);

            if (data.getData() != null && data.getData().size() == 0) {
                deleteRemoteCtrl(mServerRC, mServerRC.getRcId());
            } else {
                AppManager manager = AppManager.getAppManager();
                if (!manager.hasClass(SettingActivity.class)) {
                    // The provider is stored parsed from its Operators JSON, or as null when the
                    // remote has none.
                    if (!Utility.isEmpty(mServerRC.getProvider())) {
                        Type type = new TypeToken<Operators>() {
                        }.getType();
                        Operators ops = (Operators) JsonUtil.parseObjecta(mServerRC.getProvider(), type);
                        YKanDataUtils.provider(this, ops);
                    } else {
                        YKanDataUtils.provider(this, null);
                    }
                    YKanDataUtils.stroedeviceId(mServerRC.getRcId(), this);
                    Intent intent = new Intent(this, IrControlMainActivity.class);
                    intent.putExtra("rcId", mServerRC.getRcId());
                    startActivity(intent);
                }
            }
        }
    }


    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called; the check runs first and finish then closes this
        // screen.
        checkHasKey();
        this.finish();
    }

}
