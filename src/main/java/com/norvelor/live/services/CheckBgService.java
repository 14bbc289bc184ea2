package com.norvelor.live.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;

/**
 * Watches whether the app is in the background. After the app has been in the background,
 * isNeedShow is true until the app has been back in the foreground for one check, so that the
 * home screen, resumed with a headset plugged in, offers the connection type again.
 */
public class CheckBgService extends Service {
	private static final long CHECK_INTERVAL = 2000;

	public static boolean isNeedShow = false;

	private final Handler mHandler = new Handler();
	private final Runnable mCheck = new Runnable() {
		@Override
		public void run() {
			isNeedShow = isInBackground(getApplicationContext());
			mHandler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler.postDelayed(mCheck, CHECK_INTERVAL);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(mCheck);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private static boolean isInBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return true;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& process.processName.equals(context.getPackageName())) {
				return false;
			}
		}
		return true;
	}
}
