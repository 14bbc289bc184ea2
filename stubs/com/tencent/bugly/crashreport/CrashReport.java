package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for the Bugly crash-reporting service: there is no crash cloud here, so nothing is
 * collected or sent.
 */
public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }

    public static void startCrashReport() {
    }
}
