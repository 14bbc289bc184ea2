package com.norvelor.live.weiget.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left as hh:mm:ss, counting down once a second from start(millis). Tells its
 * interval listener the time left every `interval` ms and its end listener when it reaches zero.
 */
public class CountdownView extends TextView {

	public interface OnCountdownEndListener {
		void onEnd(CountdownView cv);
	}

	public interface OnCountdownIntervalListener {
		void onInterval(CountdownView cv, long remainTime);
	}

	private CountDownTimer mTimer;
	private OnCountdownEndListener mOnCountdownEndListener;
	private OnCountdownIntervalListener mOnCountdownIntervalListener;
	private long mInterval;
	private long mPreviousIntervalCallbackTime;

	public CountdownView(Context context) {
		super(context);
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start(long millis) {
		stop();
		if (millis <= 0) {
			return;
		}
		mPreviousIntervalCallbackTime = millis;
		show(millis);
		mTimer = new CountDownTimer(millis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				show(millisUntilFinished);
				if (mOnCountdownIntervalListener != null && mInterval > 0
						&& mPreviousIntervalCallbackTime - millisUntilFinished >= mInterval) {
					mPreviousIntervalCallbackTime = millisUntilFinished;
					mOnCountdownIntervalListener.onInterval(CountdownView.this, millisUntilFinished);
				}
			}

			@Override
			public void onFinish() {
				show(0);
				if (mOnCountdownEndListener != null) {
					mOnCountdownEndListener.onEnd(CountdownView.this);
				}
			}
		};
		mTimer.start();
	}

	public void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	public void setOnCountdownEndListener(OnCountdownEndListener listener) {
		mOnCountdownEndListener = listener;
	}

	public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener listener) {
		mInterval = interval;
		mOnCountdownIntervalListener = listener;
	}

	private void show(long millis) {
		long seconds = (millis + 999) / 1000;
		setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
	}
}
