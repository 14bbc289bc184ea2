package com.norvelor.live.devices;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.norvelor.live.Contants;
import com.norvelor.live.services.bluetooth.I2cControlService;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

import et.song.jni.usb.ETUSB;

/**
 * The USB IR dongle. It sends through the shared Contants.mTg connection, which
 * USBBroadcastReceiver opens once the user allows the device; without it, permission is asked.
 */
public class USB extends Devices {
	private static final String TAG = "USB";
	private final Context mContext;
	private final USBHandler mHandler;

	public USB(Context context, USBHandler handler) {
		mContext = context;
		mHandler = handler;
		I2cControlService.getInstance().setmHandler(handler);
	}

	@Override
	public String getDeviceName() {
		return "usb";
	}

	@Override
	public boolean sendCMD(byte[] aCMD) {
		if (Contants.mTg == null) {
			requestPermission();
			return false;
		}
		try {
			return Contants.mTg.write(aCMD, aCMD.length) >= 0;
		} catch (Exception e) {
			Log.e(TAG, "write " + e.getMessage());
			return false;
		}
	}

	@Override
	public boolean sendCMD(String sCMD) {
		return sendCMD(Utility.str2Byte(sCMD));
	}

	/**
	 * Puts the dongle in learning mode; what it learns comes through I2cControlService.
	 */
	@Override
	public boolean startLearn(String rc_id, String _key) {
		byte[] learn = { 0x30, 0x10, 0x40 };
		boolean started = sendCMD(learn);
		if (started) {
			I2cControlService.getInstance().startLister();
		}
		return started;
	}

	@Override
	public int learnStop() {
		I2cControlService.getInstance().stop();
		return 0;
	}

	/**
	 * True when a dongle is attached; asks for permission when it is not open yet.
	 */
	@Override
	public boolean bCanUse() {
		UsbDevice device = ETUSB.getDevice(mContext);
		if (device == null) {
			return false;
		}
		setStatus(1);
		if (Contants.mTg == null) {
			requestPermission();
		}
		return true;
	}

	private void requestPermission() {
		UsbDevice device = ETUSB.getDevice(mContext);
		if (device != null) {
			UsbManager manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
			manager.requestPermission(device, PendingIntent.getBroadcast(mContext, 0,
					new Intent(ETUSB.ACTION_USB_PERMISSION), PendingIntent.FLAG_ONE_SHOT));
		}
	}

	@Override
	public boolean close() {
		if (Contants.mTg != null) {
			try {
				Contants.mTg.close();
			} catch (Exception e) {
				Log.e(TAG, "close " + e.getMessage());
			}
			Contants.mTg = null;
		}
		return true;
	}

	@Override
	public void setHandler(Handler hd) {
		mHandler.setHd(hd);
	}

	@Override
	public void setStatus(int _status) {
		status = _status;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public void setConnStatus(int connStatus) {
		this.connStatus = connStatus;
	}

	@Override
	public int getConnStatus() {
		return connStatus;
	}

	@Override
	public void reqConnDevice(Handler hd) {
		bCanUse();
	}
}
