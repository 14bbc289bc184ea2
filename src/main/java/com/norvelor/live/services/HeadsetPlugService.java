package com.norvelor.live.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.IBinder;

import com.zalsatec.ykds.ctrl.receiver.HeadsetPlugReceiver;

/**
 * Keeps HeadsetPlugReceiver registered while the app runs: the headset plug broadcast reaches only
 * receivers registered at run time, so the audio (and USB) remote hardware is noticed when it is
 * plugged in or out.
 */
public class HeadsetPlugService extends Service {
	private HeadsetPlugReceiver mReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		mReceiver = new HeadsetPlugReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		registerReceiver(mReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
