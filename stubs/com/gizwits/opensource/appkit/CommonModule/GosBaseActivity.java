package com.gizwits.opensource.appkit.CommonModule;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.jaeger.library.StatusBarUtil;

/**
 * Stand-in for the Gizwits app kit's base activity: sets a transparent status bar after
 * setContentView and turns an SDK result code into text.
 */
public class GosBaseActivity extends FragmentActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    public static String toastError(Context context, GizWifiErrorCode errorCode) {
        return errorCode.name();
    }
}
