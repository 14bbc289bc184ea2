package com.zalsatec.ykds.ctrl.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Base of the app's dialogs. In the reversed (upside-down) screen mode a dialog hides the system
 * bars like the screens do and turns its content round.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Hides the navigation and status bars for this dialog's window and rotates the given content
     * view by 180 degrees.
     */
    public void hideNavigationBar(View content) {
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        if (content != null) {
            content.setRotation(180);
        }
    }
}
