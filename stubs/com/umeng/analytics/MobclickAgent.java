package com.umeng.analytics;

import android.content.Context;

/** Stand-in for Umeng analytics: there is no analytics service here, so nothing is recorded or sent. */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventBegin(Context context, String eventId) {
    }

    public static void onEventEnd(Context context, String eventId) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }
}
