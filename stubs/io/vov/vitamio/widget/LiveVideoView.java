package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Vitamio-based live video view: there is no video engine here, so it is a plain
 * (black) view that keeps the stream URI but never plays (isPlaying() stays false). A tap
 * (onClick) shows or hides the attached controller.
 */
public class LiveVideoView extends View {
    private Uri uri;
    private LiveMediaController mediaController;
    private ScreenOrientation screenOrientation;
    private boolean preparedPlay = true;

    /** Told when the player wants the screen orientation toggled. */
    public interface ScreenOrientation {
        void setOrientation();
    }

    public LiveVideoView(Context context) {
        super(context);
        setBackgroundColor(0xFF000000);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void start() {
    }

    public void pause() {
    }

    public boolean isPlaying() {
        return false;
    }

    public void stopPlayback() {
    }

    public void setMediaController(LiveMediaController controller) {
        this.mediaController = controller;
    }

    public void attachMediaController() {
        if (mediaController != null) {
            mediaController.hide();
        }
    }

    /** Shows the black "nothing playing" background. */
    public void setPlayBackGround() {
        setBackgroundColor(0xFF000000);
    }

    public void setPreparedPlay(boolean preparedPlay) {
        this.preparedPlay = preparedPlay;
    }

    public void setScreenOrientation(ScreenOrientation screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void onClick() {
        if (mediaController == null) {
            return;
        }
        if (mediaController.getVisibility() == View.VISIBLE) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }
}
