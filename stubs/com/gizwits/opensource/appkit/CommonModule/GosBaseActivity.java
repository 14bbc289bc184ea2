package com.gizwits.opensource.appkit.CommonModule;

import android.content.Context;

import com.common.RotationFragmentActivity;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

/**
 * Stand-in for the Gizwits app kit's base activity: the app's own base (its subclasses use the
 * base's toast, ykanCtrl, setTypeface, hideNavigationBar and setStatusBar), plus an SDK result
 * code turned into text.
 */
public class GosBaseActivity extends RotationFragmentActivity {

    public static String toastError(Context context, GizWifiErrorCode errorCode) {
        return errorCode.name();
    }
}
