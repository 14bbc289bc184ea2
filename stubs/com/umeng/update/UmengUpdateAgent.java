package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the (discontinued) Umeng update service: it cannot be reached, so a check answers
 * the listener, on the main thread, with status 3 (timeout) and no update information.
 */
public class UmengUpdateAgent {
    private static final int STATUS_TIMEOUT = 3;
    private static UmengUpdateListener listener;
    private static boolean autoPopup = true;
    private static boolean onlyWifi = true;

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setUpdateOnlyWifi(boolean wifiOnly) {
        onlyWifi = wifiOnly;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        final UmengUpdateListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onUpdateReturned(STATUS_TIMEOUT, null);
            }
        });
    }

    /** There is never update information to show. */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
