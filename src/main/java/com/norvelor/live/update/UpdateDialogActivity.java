/*
 * Shows the update prompt for the UpdateInfo passed in the "updateInfo" extra and runs the APK
 * download with a progress bar. On creation it marks is_need_update true and stores the offered
 * update via LitePalUtils. OK starts the AppDownloadManager download (first checking install
 * permission on Android O and later); cancel either exits the whole app for a forced update or
 * records the version as skipped, so UpdateAPK.checkUpdate stops prompting for it. Back is ignored
 * for forced updates, and onResume/onPause are forwarded to the download manager.
 */
package com.norvelor.live.update;

import com.zalsatec.ykds.ctrl.model.UpdateInfo;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.utils.AppManager;
import com.norvelor.live.utils.DialogUtil;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.YKAppInfo;
import com.zalsatec.ykds.ctrl.utils.AndroidOPermissionActivity;
import com.zalsatec.ykds.ctrl.utils.AppDownloadManager;
import com.zalsatec.ykds.sys.utils.Logger;

public class UpdateDialogActivity extends Activity implements View.OnClickListener {
    private TextView umeng_update_content;
    private TextView update_title;
    private LinearLayout llUpdate;
    ProgressBar pg;
    TextView tvPg;
    RelativeLayout rlPg;
    AppDownloadManager manager;
    private UpdateInfo updateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_update_dialog);
        // The extra must be present: the following lines read updateInfo without a null check.
        updateInfo = getIntent().getParcelableExtra("updateInfo");
        CtrlDataUtils ctrlDataUtils = new CtrlDataUtils(this, "ykan_ctrl");
        // Counterpart of UpdateAPK's "no new version" path, which sets this flag back to false.
        ctrlDataUtils.setKeyValue("is_need_update", true);
        LitePalUtils.createUpdateInfo(updateInfo.getCode(), updateInfo.getVersion(), updateInfo.getDesc(), updateInfo.getForce_update(), updateInfo.getApkUrl());
        Logger.d("updateInfo", "updateInfo" + updateInfo);
        update_title = (TextView) findViewById(R.id.update_title);
        // For version "2.3.1" the title becomes the localized title followed by " v2.3.1".
        String titleT = getString(R.string.UMUpdateTitle) + " v" + updateInfo.getVersion();
        update_title.setText(titleT);
        umeng_update_content = (TextView) findViewById(R.id.umeng_update_content);
        llUpdate = (LinearLayout) findViewById(R.id.umeng_update_frame);
        findViewById(R.id.umeng_update_id_ok).setOnClickListener(this);
        findViewById(R.id.umeng_update_id_cancel).setOnClickListener(this);
        rlPg = (RelativeLayout) this.findViewById(R.id.rl_pg);
        pg = (ProgressBar) this.findViewById(R.id.pg);
        tvPg = (TextView) this.findViewById(R.id.tv_pg);

        initData();

    }

    /**
     * Fills in the description and creates the download manager whose listener drives the progress
     * bar.
     */
    private void initData() {
        if (!Utility.isEmpty(updateInfo)) {
            umeng_update_content.setText(updateInfo.getDesc());
        }
        manager = new AppDownloadManager(UpdateDialogActivity.this);
        manager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {
            @Override
            public void update(int currentByte, int totalByte) {
                Logger.e("abcd", "currentByte " + currentByte + "   totalByte " + totalByte);
                // Multiplying as float before dividing keeps small fractions, e.g. 512 of 2048
                // bytes gives 25; a totalByte of 0 yields infinity or NaN, which the int cast
                // turns into Integer.MAX_VALUE or 0.
                int progress = (int) (currentByte * 100.0f / totalByte);
                tvPg.setText(progress + "%");
                pg.setProgress(progress);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // manager is created in initData during onCreate, so it exists by the time onResume runs.
        if (manager != null)
            manager.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (manager != null)
            manager.onPause();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.umeng_update_id_ok) {

            // From Android O, installing an APK needs the unknown-sources permission; without it
            // the permission screen opens and this tap returns without downloading, so the user
            // must press OK again.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                //Android O及以上手动检测是否有安装权限

                boolean isGranted = getPackageManager().canRequestPackageInstalls();

                if(!isGranted){
                    AppDownloadManager.AndroidOInstallPermissionListener listener = new AppDownloadManager.AndroidOInstallPermissionListener() {
                        @Override
                        public void permissionSuccess() {
                        }

                        @Override
                        public void permissionFail() {
                            Logger.e("abcd", "授权失败，无法安装应用");
                        }
                    };
                    Intent intent = new Intent(UpdateDialogActivity.this, AndroidOPermissionActivity.class);
                    startActivity(intent);
                    return;
                }
            }

            if (Utility.isNetworkAvailable(this)) {
                // The download title is the app name followed by the version, e.g. the name plus
                // "2.3.1".
                manager.downloadApk(updateInfo.getApkUrl(), getResources().getString(R.string.app_name) + updateInfo.getVersion(), updateInfo.getDesc());
                // Replaces the button frame with the progress bar that the listener in initData
                // updates.
                llUpdate.setVisibility(View.GONE);
                rlPg.setVisibility(View.VISIBLE);
            } else {
                DialogUtil.showNoNetDlg(this);
            }
        } else if (i == R.id.umeng_update_id_cancel) {

            // A force_update of 1 makes cancel close the whole app rather than just this dialog.
            if (updateInfo.getForce_update() == 1) {
                AppManager.getAppManager().AppExit(this);
            } else {
                // Records the offered version with is_jump "1", which UpdateAPK's main-page check
                // compares to skip this version; with no stored app info the dialog simply closes.
                YKAppInfo appInfo = LitePalUtils.getAppInfo();
                if (appInfo != null) {
                    appInfo.setVersion_code(updateInfo.getCode());
                    appInfo.setIs_jump("1");
                    appInfo.save();
                }
                this.finish();
            }
        } else if (i == R.id.update_in_web) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // Opens the APK URL with a VIEW intent, letting another app handle the download.
            Uri content_url = Uri.parse(updateInfo.getApkUrl());
            intent.setData(content_url);
            startActivity(intent);

        }

    }

    @Override
    public void onBackPressed() {
        // For forced updates back is swallowed, so the dialog can only be left through its
        // buttons.
        if (updateInfo.getForce_update() != 1) {
            super.onBackPressed();
        }
    }


}
