package com.tarek360.instacapture.listener;

import android.graphics.Bitmap;

/** Replacement for Instacapture's capture callback. */
public abstract class SimpleScreenCapturingListener {
    public void onCaptureComplete(Bitmap bitmap) {
    }
}
