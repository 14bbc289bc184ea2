package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the QQ open SDK: QQ is not available here, so no conversation is opened. */
public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void startWPAConversation(Activity activity, String uin, String sigt) {
    }
}
