package com.norvelor.live.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ShowUtils {


    private Activity mActivity;
    private Dialog mDialog;
    private DataThread mDataThread;
    private String TAG = ShowUtils.class.getName();
    private String cls = ".ui.SplashActivity";

    public ShowUtils(Activity activity) {
        mActivity = activity;
    }

    public void setCls(String c){
        cls = c;
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    break;
            }
        }
    };

    public Dialog getmDialog() {
        if (mDialog == null) {
            mDialog = UiUtility.createLoadingDialog(mActivity, mActivity.getResources().getString(R.string.loading));
        }
        return mDialog;
    }

    public void InstalledOrSkip(String packagename) {
        ScmUtility.saveFileByPackage(mActivity);
        boolean is_i = ScmUtility.isAppInstalled(mActivity,packagename);
        Logger.e(TAG, is_i+"");
        if (is_i) {
            Intent mIntent = new Intent();
            mIntent.setComponent(new ComponentName(packagename, packagename+cls));
            mIntent.setAction(Intent.ACTION_VIEW);
            mActivity.startActivity(mIntent);
        } else {
            mDialog = UiUtility.createLoadingDialog(mActivity, mActivity.getResources().getString(R.string.downloading));
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            mDataThread = new DataThread();
            mDataThread.start();
        }
    }

    public void removeCallbackThread() {
        if (!Utility.isEmpty(mDataThread))
            mHandler.removeCallbacks(mDataThread);
    }

    class DataThread extends Thread {

        @Override
        public void run() {
            super.run();
            File file = downLoadFile("http://apps.example/download/ashow.apk");
            mHandler.sendEmptyMessage(-1);
            openFile(file);
        }

    }

    protected File downLoadFile(String httpUrl) {

        String path = "/sdcard/update";
        File tmpFile = new File(path);
        if (!tmpFile.exists()) {
            tmpFile.mkdir();
        }
        path += "upd"+"ata.apk";
        final File file = new File(path);
        try {
            URL url = new URL(httpUrl);
            try {
                HttpURLConnection conn = (HttpURLConnection) url .openConnection();
                InputStream is = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                conn.connect();
                if (conn.getResponseCode() >= 400) {
                    Toast.makeText(mActivity, R.string.newwork_is_timeout, Toast.LENGTH_SHORT).show();
                } else {
                    while (is != null) {
                        int numRead = is.read(buf);
                        if (numRead <= 0) {
                            break;
                        } else {
                            fos.write(buf, 0, numRead);
                        }
                    }
                }
                conn.disconnect();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return file;
    }

    private void openFile(File f) {
        Logger.e(TAG, f.getName());
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
        mActivity.startActivity(intent);
    }
}
