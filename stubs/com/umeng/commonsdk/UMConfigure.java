package com.umeng.commonsdk;

import android.content.Context;

/** Stand-in for the Umeng SDK set-up: no Umeng service here, nothing to initialise. */
public class UMConfigure {
    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
