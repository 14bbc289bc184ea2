package com.came.viewbguilib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** Replacement for ViewBgUi's styled button: a plain Button (the app only sets text, visibility and clicks). */
public class ButtonBgUi extends Button {

    public ButtonBgUi(Context context) {
        super(context);
    }

    public ButtonBgUi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
