package com.zalsatec.ykds.ctrl.utils;

import android.graphics.drawable.Drawable;

public class DrawableUtils {

    private static final int[] EMPTY_STATE = new int[]{};

    /**
     * Resets a drawable to its plain state (no pressed/focused look), e.g. the foreground of an item
     * that starts being dragged.
     */
    public static void clearState(Drawable drawable) {
        if (drawable != null) {
            drawable.setState(EMPTY_STATE);
        }
    }
}
