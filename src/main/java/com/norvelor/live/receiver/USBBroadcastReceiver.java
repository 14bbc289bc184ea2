/*
 * Tracks the USB IR transmitter through three broadcasts: a permission result, a custom inserted
 * action and the system detach action. On a granted permission or an insertion, it builds an ETUSB
 * for the device, publishes it in Contants.mTg and opens it through openUSB. On a refusal or a
 * detach, it clears Contants.mTg and marks the shared DeviceCtrl device as not connected. Changes
 * are announced with the tab image broadcast, whose flag is 1 for connected and 0 otherwise.
 */
package com.norvelor.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.norvelor.live.Contants;
import com.norvelor.live.devices.DeviceCtrl;
import com.norvelor.live.devices.USB;

import et.song.jni.usb.ETUSB;

public class USBBroadcastReceiver extends BroadcastReceiver {

	private String TAG = "USBBroadCastReceiver";
	private ETUSB mTg = null;
	/**
	 * One intent is kept for the whole receiver, so its flag extra is overwritten before each
	 * send.
	 */
	private Intent intentPlay = new Intent("com.norvelor.live.fragment.Tab.Updateimage");
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.e(TAG, "BroadcastReceiver action:" + action);

		// 添加的自定义的USB广播
		if ("com.android.hardware.USB_PERMISSION".equals(action)) {
			UsbDevice device = (UsbDevice) intent
					.getParcelableExtra(UsbManager.EXTRA_DEVICE);

			// 用户允许了权限则做打开设备操作， 否则重置设备连接状态
			if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED,
					false)) {
				mTg = new ETUSB(context, device);
				Contants.mTg = mTg;
				openUSB(context);
			} else {
				// The reset is skipped when the current device is already the USB one. In both
				// cases status then becomes 1 and connStatus 0.
				if(!(DeviceCtrl.getInstance(context, null).getDevice() instanceof USB)){
					resetDevice(context);
				}
				DeviceCtrl.getInstance(context, null).getDevice().setStatus(1);
				DeviceCtrl.getInstance(context, null).getDevice().setConnStatus(0);
				Contants.mTg = null;
				intentPlay.putExtra("flag", 0);
				context.sendBroadcast(intentPlay);
			}
		} 
		// usb插入广播
		else if ("intent_action_usb_inserted".equals(action)) {
			Log.e(TAG, "系统usb插入");
			UsbDevice device = ETUSB.getDevice(context);
			mTg = new ETUSB(context, device);
			Contants.mTg = mTg;

			openUSB(context);
		}
		
		// usb拔出广播
		else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
			Log.e(TAG, "系统usb拔出");
			// Close failures are only logged, so the shared state below is still cleared.
			if (Contants.mTg != null) {
				try {
					Contants.mTg.close();
				} catch (Exception e) {
					Log.e(TAG, "关闭失败" + e.getMessage());
				}
			}
			Contants.mTg = null;
			resetDevice(context);
			Intent intentPlay = new Intent("com.norvelor.live.fragment.Tab.Updateimage");
			intentPlay.putExtra("flag", 0);
			context.sendBroadcast(intentPlay);

		}

	}
	
	private void resetDevice(Context context) {
		DeviceCtrl.getInstance(context, null).getDevice().setStatus(0);
		DeviceCtrl.getInstance(context, null).getDevice().setConnStatus(0);
		DeviceCtrl.getInstance(context, null).resetDevice(context, null);
	}
	
	/**
	 * Resets the device first, so any path that does not succeed leaves connStatus at 0. An open
	 * result of 0 or more sets connStatus to 1 and sends flag 1. A negative result sends no
	 * broadcast, and an exception from open is only logged.
	 */
	private void openUSB(Context ctx) {
		resetDevice(ctx);
		if (Contants.mTg == null) {
			Contants.mTg = mTg;
		}

		if (Contants.mTg != null) {
			Log.i(TAG, "USB object is instance successed ");
			DeviceCtrl.getInstance(ctx, null).getDevice().setStatus(1);
			try {
				int result = Contants.mTg.open();
				Log.i(TAG, " USB is open :" + result);
				if (result >= 0) {
					DeviceCtrl.getInstance(ctx, null).getDevice().setConnStatus(1);
					intentPlay.putExtra("flag", 1);
					ctx.sendBroadcast(intentPlay);
				} else {
					DeviceCtrl.getInstance(ctx, null).getDevice().setConnStatus(0);
				}
			} catch (Exception e) {
				Log.e(TAG, "exception:" + e.getMessage());
			}

		} else {
			Log.i(TAG, "mTg is null");
		}
	}

}
