package com.zalsatec.ykds.ctrl.utils;

import android.view.View;

/**
 * A click listener that ignores clicks coming sooner than the given interval after the last one it
 * passed on, so a quick double tap sends a command once.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private final int minIntervalMs;
    private long lastClickTime;

    public OnMultiClickListener(int minIntervalMs) {
        this.minIntervalMs = minIntervalMs;
    }

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= minIntervalMs) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
