package com.norvelor.live.waterfall.util;

import android.util.Log;

/**
 * Debug log of the waterfall screens.
 */
public class CacheUtils {
	private static final String TAG = "waterfall";

	public static void Debug(String msg) {
		Log.d(TAG, msg);
	}
}
