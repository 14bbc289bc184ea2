/*
 * Checks a server for a newer app build and, when one is offered, opens UpdateDialogActivity with
 * the returned UpdateInfo. start() runs a visible check that shows a progress dialog and reports
 * "no new version", while checkUpdate() runs a silent main-page check that also skips a version
 * the user already declined. Both start a DownloadAPK worker that queries the server off the
 * calling thread and posts its result to mHandler (1 = show dialog, 0 = nothing new). The isMsg
 * and isMainPage flags live on the outer object and are set by each worker's constructor, so the
 * handler reads whatever the latest started worker set.
 */
package com.norvelor.live.update;

import com.zalsatec.ykds.ctrl.model.UpdateInfo;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.YKAppInfo;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

public class UpdateAPK {
    /**
     * Single shared instance; getInstance replaces it whenever a different activity asks for it.
     */
    private static UpdateAPK apk;
    final String condorPrex = "calvirio_";
    private YkanCtrlImpl iYkanCtrl = null;
    /**
     * True for start(): shows the progress dialog and the "no new version" toast; read by both the
     * worker and the handler.
     */
    private boolean isMsg = false;
    /**
     * True for checkUpdate(): enables the check against the version the user chose to skip.
     */
    private boolean isMainPage = false;
    private Activity mActivity;
    private ProgressDialogUtils dialogUtils;
    /**
     * Bound to the looper of the thread that constructed this instance, so dialogs and toasts are
     * raised there rather than on the worker.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    UpdateInfo updateInfo = (UpdateInfo) msg.obj;
                    Intent updateIntent = new Intent(mActivity, UpdateDialogActivity.class);
                    Logger.d("UpdateInfo", "UpdateInfo1:" + updateInfo);
                    updateIntent.putExtra("updateInfo", updateInfo);
                    mActivity.startActivity(updateIntent);
                    break;
                case 0:
                    // Code 0 is shown only for a user-started check; it also clears the
                    // is_need_update flag that UpdateDialogActivity sets to true.
                    if (isMsg) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.no_new_version), Toast.LENGTH_SHORT).show();
                        CtrlDataUtils ctrlDataUtils = new CtrlDataUtils(mActivity, "ykan_ctrl");
                        ctrlDataUtils.setKeyValue("is_need_update", false);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    private UpdateAPK(Activity mActivity) {
        this.mActivity = mActivity;
        dialogUtils = new ProgressDialogUtils(mActivity, mActivity.getResources().getString(R.string.checking_for_updated));
        iYkanCtrl = new YkanCtrlImpl(mActivity.getApplicationContext());
    }

    public void start() {
        DownloadAPK t = new DownloadAPK(true, false);
        t.start();
    }

    /**
     * Calling again from the same activity reuses the instance; a new activity gets a fresh one,
     * so dialogs and toasts use the current activity.
     */
    public static UpdateAPK getInstance(Activity activity) {
        if (apk == null || apk.mActivity != activity) {
            apk = new UpdateAPK(activity);
        }
        return apk;
    }

    public void checkUpdate() {
        DownloadAPK t = new DownloadAPK(false, true);
        t.start();
    }

    class DownloadAPK extends Thread {

        /**
         * Writes onto the outer instance rather than the thread, so run() and the handler see
         * these values.
         */
        public DownloadAPK(boolean isMsg, boolean isMainPage) {
            UpdateAPK.this.isMsg = isMsg;
            UpdateAPK.this.isMainPage = isMainPage;
        }

        @Override
        public void run() {
            try {
                if (isMsg) {
                    dialogUtils.setMessage(R.string.checking_for_updated);
                    dialogUtils.sendMessage(1);
                }
                PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
                String deviceId = "";
                int versionCode = packageInfo.versionCode;
                // The version code is sent as a decimal string, e.g. 57 becomes "57".
                UpdateInfo updateInfo = iYkanCtrl.getVersionInfo(versionCode + "", deviceId);
                // A null result or a blank APK URL counts as no update.
                if (Utility.isEmpty(updateInfo) || TextUtils.isEmpty(updateInfo.getApkUrl())) {

                    mHandler.sendEmptyMessage(0);
                } else {

                    // If the stored app info already holds the offered version code
                    // (UpdateDialogActivity saves it on cancel with is_jump "1"), the prompt is
                    // suppressed and run() returns early.
                    if (isMainPage) {
                        YKAppInfo appInfo = LitePalUtils.getAppInfo();
                        if (appInfo.getVersion_code() == updateInfo.getCode()) {
                            if ("1".equals(appInfo.getIs_jump())) {
                                mHandler.sendEmptyMessage(0);
                            }
                            // Returning here skips the dismiss at the end, which only matters when
                            // isMsg is true; checkUpdate() sets it false.
                            return;
                        }
                    }
                    Message message = mHandler.obtainMessage(1);
                    message.obj = updateInfo;
                    mHandler.sendMessage(message);
                }

            } catch (Exception e) {
                // Any failure, such as reading package info or the server call, is reported as
                // "nothing new".
                mHandler.sendEmptyMessage(0);
            }
            // Closes the progress dialog opened at the start of run().
            if (isMsg) {
                dialogUtils.sendMessage(-1);
            }
        }
    }

}
