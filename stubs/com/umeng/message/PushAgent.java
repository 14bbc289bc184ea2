package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push client: there is no push service here, so enabling never registers
 * (the callback is not called) and no message or notification ever arrives.
 */
public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void onAppStart() {
    }

    public void enable(IUmengRegisterCallback callback) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }
}
