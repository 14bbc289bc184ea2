package com.tarek360.instacapture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tarek360.instacapture.listener.SimpleScreenCapturingListener;

/**
 * Replacement for Instacapture: draws the activity's window (decor view) into a Bitmap, with the
 * given views hidden meanwhile, and hands it to the listener on the main thread. Nothing is
 * delivered if the window has no size yet.
 */
public class Instacapture {
    public static final Instacapture INSTANCE = new Instacapture();

    private Instacapture() {
    }

    public void capture(final Activity activity, final SimpleScreenCapturingListener listener, final View... ignoredViews) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View decor = activity.getWindow().getDecorView();
                if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
                    return;
                }
                int[] visibility = new int[ignoredViews.length];
                for (int i = 0; i < ignoredViews.length; i++) {
                    visibility[i] = ignoredViews[i].getVisibility();
                    ignoredViews[i].setVisibility(View.INVISIBLE);
                }
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                for (int i = 0; i < ignoredViews.length; i++) {
                    ignoredViews[i].setVisibility(visibility[i]);
                }
                listener.onCaptureComplete(bitmap);
            }
        });
    }
}
