package com.zalsatec.ykds.ctrl.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalsatec.ykds.ctrl.api.YkanSDKManager;

/**
 * Registered by each open screen for the rotation broadcast (sent when the "reverse screen"
 * setting changes); turns that screen to the orientation the setting now asks for.
 */
public class RotationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver registered by an activity gets that activity as its context.
        if (context instanceof Activity) {
            YkanSDKManager.setRequestedOrientationByScreenReverse((Activity) context);
        }
    }
}
