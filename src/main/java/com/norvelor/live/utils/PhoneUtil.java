/*
 * Gives user feedback: a vibration, only when the stored shake setting is on, and an alert sound
 * played on a background thread.
 */
package com.norvelor.live.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.norvelor.live.R;

public class PhoneUtil {

	/**
	 * Android reads this as wait 300 ms, vibrate 200, wait 300, vibrate 10.
	 */
	private static long[] pattern = { 300, 200, 300, 10 }; // 停止开启停止开启

	/**
	 * 手机振动
	 * 
	 * @param context
	 */
	public static void playVibrate(Context context) {

		if (DataUtils.shake_prompt(context)) {

			Vibrator vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);

			// A repeat index of -1 plays the pattern once.
			vibrator.vibrate(pattern, -1);

		}

	}

	/**
	 * 手机播放声音
	 */
	public static void playAlert(final Context context) {
		new Thread() {
			public void run() {
				try {
					// If create fails, the error is caught and logged by the catch below.
					MediaPlayer mediaPlayer = MediaPlayer.create(context,
							R.raw.alert);
					mediaPlayer.start();
					mediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									// Frees the player once the sound has finished.
									mp.release();
								}
							});
				} catch (Exception e) {
					Log.i("wave", "" + e.getMessage());
				}
			};
		}.start();
	}
	
	public static void stopAlert(final Context context) {
	}
}
