package com.zalsatec.ykds.ctrl.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Asks, on Android 8+, for the permission to install apps from this source: it opens the system
 * setting for this app and, when the user returns, tells the waiting listener whether it was
 * granted, then closes.
 */
public class AndroidOPermissionActivity extends Activity {

    private static final int INSTALL_PACKAGES_REQUEST_CODE = 1;

    /** The installer waiting for the answer; taken (and cleared) when the answer is known. */
    public static AppDownloadManager.AndroidOInstallPermissionListener sListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, INSTALL_PACKAGES_REQUEST_CODE);
        } else {
            answer(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INSTALL_PACKAGES_REQUEST_CODE) {
            answer(Build.VERSION.SDK_INT < Build.VERSION_CODES.O || getPackageManager().canRequestPackageInstalls());
        }
    }

    private void answer(boolean granted) {
        AppDownloadManager.AndroidOInstallPermissionListener listener = sListener;
        sListener = null;
        if (listener != null) {
            if (granted) {
                listener.permissionSuccess();
            } else {
                listener.permissionFail();
            }
        }
        finish();
    }
}
