package com.zalsatec.ykds.ctrl.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.norvelor.live.R;

/**
 * Makes a key blink while it is being learned (or, when matching, while the user is asked to press
 * it). A learning run that gets no code within its time limit reports onFail to the listener.
 */
public class AnimStudy {

    /** Time limit of a learning run when the caller gives none, in seconds. */
    private static final int DEFAULT_STUDY_SECONDS = 30;

    public interface StudyListener {
        void onFail();
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private StudyListener listener;
    private View animView;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onFail();
            }
        }
    };

    public AnimStudy(Activity activity) {
        this.activity = activity;
    }

    public void setListener(StudyListener listener) {
        this.listener = listener;
    }

    public void startAnim(boolean isStudy, View view) {
        startAnim(isStudy, view, isStudy ? DEFAULT_STUDY_SECONDS : 0);
    }

    /**
     * @param isStudy whether this is a learning run, which times out after the given seconds
     * @param seconds the learning time limit; 0 blinks until stopAnim
     */
    public void startAnim(boolean isStudy, View view, int seconds) {
        clear();
        if (view == null) {
            return;
        }
        animView = view;
        AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
        blink.setDuration(500);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        view.startAnimation(blink);
        if (isStudy && seconds > 0) {
            handler.postDelayed(timeout, seconds * 1000L);
        }
    }

    /**
     * Stops the blinking.
     *
     * @param id        1 when a code was learned, 0 otherwise
     * @param isSuccess whether to tell the user the outcome (learned or failed)
     */
    public void stopAnim(int id, boolean isSuccess) {
        clear();
        if (isSuccess && activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, id == 1 ? R.string.successful_learn : R.string.failure_learn,
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void clear() {
        handler.removeCallbacks(timeout);
        if (animView != null) {
            animView.clearAnimation();
            animView = null;
        }
    }
}
