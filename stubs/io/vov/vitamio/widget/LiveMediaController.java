package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Replacement for the app's live-stream controller bar: with the stand-in player there is nothing
 * to control, so it is an empty overlay that is shown or hidden; hideScreen sets the visibility of
 * its (absent) full-screen button.
 */
public class LiveMediaController extends FrameLayout {
    private int screenButtonVisibility = VISIBLE;

    public LiveMediaController(Context context, boolean fromXml) {
        super(context);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void hideScreen(int visibility) {
        screenButtonVisibility = visibility;
    }
}
