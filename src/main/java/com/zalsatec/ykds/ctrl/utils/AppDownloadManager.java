package com.zalsatec.ykds.ctrl.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.ref.WeakReference;

/**
 * Downloads an update APK with the system DownloadManager, reports the bytes received while the
 * screen is in front (resume/onPause), and opens the installer when the download is complete. On
 * Android 8+ without the "install unknown apps" permission, AndroidOPermissionActivity asks for it
 * first.
 */
public class AppDownloadManager {

    private static final String TAG = AppDownloadManager.class.getSimpleName();

    public interface OnUpdateListener {
        void update(int currentByte, int totalByte);
    }

    public interface AndroidOInstallPermissionListener {
        void permissionSuccess();

        void permissionFail();
    }

    private final WeakReference<Activity> weakActivity;
    private final DownloadManager downloadManager;
    private final DownloadChangeObserver downloadObserver;
    private final BroadcastReceiver downloadReceiver;
    private OnUpdateListener updateListener;
    private long downloadId = -1;

    public AppDownloadManager(Activity activity) {
        weakActivity = new WeakReference<>(activity);
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadObserver = new DownloadChangeObserver(new Handler(Looper.getMainLooper()));
        downloadReceiver = new DownloadReceiver();
    }

    public void setUpdateListener(OnUpdateListener listener) {
        this.updateListener = listener;
    }

    /**
     * Starts downloading apkUrl into the public Download folder.
     */
    public void downloadApk(String apkUrl, String title, String desc) {
        Activity activity = weakActivity.get();
        if (activity == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle(title);
        request.setDescription(desc);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, title + ".apk");
        request.setMimeType("application/vnd.android.package-archive");
        downloadId = downloadManager.enqueue(request);
    }

    /**
     * Starts watching progress and completion; call from the screen's onResume.
     */
    public void resume() {
        Activity activity = weakActivity.get();
        if (activity == null) {
            return;
        }
        activity.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"),
                true, downloadObserver);
        activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Stops watching; call from the screen's onPause.
     */
    public void onPause() {
        Activity activity = weakActivity.get();
        if (activity == null) {
            return;
        }
        activity.getContentResolver().unregisterContentObserver(downloadObserver);
        try {
            activity.unregisterReceiver(downloadReceiver);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "receiver was not registered");
        }
    }

    private void updateProgress() {
        if (downloadId < 0 || updateListener == null) {
            return;
        }
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                int current = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                if (total > 0) {
                    updateListener.update(current, total);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void installApk(final Context context, long id) {
        final Uri apkUri = downloadManager.getUriForDownloadedFile(id);
        if (apkUri == null) {
            Logger.e(TAG, "download " + id + " has no file");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
            AndroidOPermissionActivity.sListener = new AndroidOInstallPermissionListener() {
                @Override
                public void permissionSuccess() {
                    startInstaller(context, apkUri);
                }

                @Override
                public void permissionFail() {
                    Logger.e(TAG, "install permission refused");
                }
            };
            Intent intent = new Intent(context, AndroidOPermissionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            startInstaller(context, apkUri);
        }
    }

    private static void startInstaller(Context context, Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private class DownloadChangeObserver extends ContentObserver {

        DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateProgress();
        }
    }

    private class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id == downloadId) {
                updateProgress();
                installApk(context, id);
            }
        }
    }
}
