package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push client: there is no push service here, so initialising and turning
 * push on or off change nothing and no client id or message is ever delivered.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushServiceClass) {
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
    }

    public void turnOnPush(Context context) {
    }

    public void turnOffPush(Context context) {
    }
}
