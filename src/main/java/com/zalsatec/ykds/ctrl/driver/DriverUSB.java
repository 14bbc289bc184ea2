/*
 * A singleton Devices driver that writes command bytes through the shared static Contants.mTg
 * handle. Whenever that handle is null, it asks UsbManager for permission on the device that ETUSB
 * reports. The first instanceDriverUSB(Context) call creates the instance, probes the device and
 * gives its Handler to the I2cControlService singleton. The no-argument overload only returns an
 * existing instance, or null. Learning writes a fixed byte sequence and starts the service
 * listener, and close releases the shared handle.
 */
package com.zalsatec.ykds.ctrl.driver;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.norvelor.live.Contants;
import com.zalsatec.ykds.ctrl.driver.service.I2cControlService;
import com.zalsatec.ykds.ctrl.utils.Ciphertext;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import et.song.jni.usb.ETUSB;

public class DriverUSB extends Devices {
	private static DriverUSB driverUSB;
	private static String TAG = DriverUSB.class.getSimpleName();
	/**
	 * Created on the constructing thread, so that thread needs a Looper; setHandler replaces it.
	 */
	private Handler usbHandler = new Handler();

	/**
	 * Only the context from the first call is kept; later contexts are ignored.
	 */
	public static DriverUSB instanceDriverUSB(Context ctx) {
		if (driverUSB == null) {
			driverUSB = new DriverUSB(ctx);
		}
		return driverUSB;
	}

	public static DriverUSB instanceDriverUSB() {
		if (driverUSB != null) {
			return driverUSB;
		} else {
			Logger.e(TAG, "Driver is null");
		}
		return null;
	}


	private Context mContext;

	private DriverUSB(Context ct) {
		this();
		mContext = ct;
		// Probing here sets status 1 and may already start a permission request while the instance
		// is being built.
		boolean canUse = bCanUse();
		Logger.i(TAG, "canUse : " + canUse);
		I2cControlService.getInstance().setmHandler(usbHandler);
	}

	private DriverUSB() {
	}

	/**
	 * 发送并解密后的命令
	 */
	@Override
	public boolean sendCMD(String sCMD) {
		final String s = Ciphertext.d(sCMD);
		byte[] cmd = Utility.str2Byte(s);
		Logger.i(TAG," First write cmd:"+s);
		try {
			// With no open handle the command is not sent; only a permission request is made, so
			// the caller has to send again after access is granted.
			if(Contants.mTg != null){
				int i = Contants.mTg.write(cmd, cmd.length);
				Logger.i(TAG," First write result:"+i);
			}else{
				UsbDevice usbDevice = ETUSB.getDevice(mContext);
				requestUSBPermission(usbDevice);
			}
		} catch (Exception e) {
			Logger.e(TAG,e.getMessage());
		}
		// Returns false on every path, so the result does not report whether the write succeeded.
		return false;
	}

	@Override
	public boolean sendCMD(byte[] aCMD) {
		try {
			if(Contants.mTg != null){
				int i = Contants.mTg.write(aCMD, aCMD.length);
				Logger.i(TAG," First write result:"+i);
				// A negative write result is retried once, and the second result is only logged.
				if(i<0){
					i = Contants.mTg.write(aCMD, aCMD.length);
					Logger.i(TAG,"two write result:"+i);
				}
			}else{
				UsbDevice usbDevice = ETUSB.getDevice(mContext);
				requestUSBPermission(usbDevice);
			}
		} catch (Exception e) {
			Logger.e(TAG,e.getMessage());
		}
		return false;
	}

	@Override
	public boolean startLearn(String rc_id, String _key) {
		Logger.i(TAG,"USB startLearn");
		try{
			byte[] key = {0x30,0x10,0x40};
			// Any exception here, including a null handle, is logged, and the listener is still
			// started.
			Contants.mTg.write(key, key.length);
		}catch(Exception e){
			Logger.e(TAG,e.getMessage());
		}
		I2cControlService.getInstance().startLister();
		return false;
	}

	@Override
	public int learnStop() {
		return 0;
	}

	@Override
	public boolean bCanUse() {
		boolean b = true;
		UsbDevice usbDevice = ETUSB.getDevice(mContext);
		if(usbDevice == null){
			Logger.e(TAG,"usbDevice is is null");
			b = false;
		}else{
			// Status becomes 1 as soon as a device is present, whether or not the handle is open.
			setStatus(1);
			if(Contants.mTg == null){
				Logger.e(TAG,"usbDevice ETUSB is is null");
				requestUSBPermission(usbDevice);
			}
		}
		return b;
	}

	@SuppressLint("NewApi")
	private void requestUSBPermission(UsbDevice usbDevice){
		UsbManager mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		// The grant result comes back as a one-shot broadcast with this action string and request
		// code 0.
		PendingIntent permissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(
				"com.android.hardware.USB_PERMISSION"),
				PendingIntent.FLAG_ONE_SHOT);
		mUsbManager.requestPermission(usbDevice, permissionIntent);
	}

	@Override
	public boolean close() {
		if(Contants.mTg !=null){
			try {
				Contants.mTg.close();
			} catch (Exception e) {
				Logger.e(TAG,""+e.getMessage());
			}
			// Cleared even if close throws, so the next send goes down the permission-request
			// path.
			Contants.mTg = null;
		}
		return false;
	}

	@Override
	public void setHandler(Handler handler) {
		this.usbHandler = handler;
		// The field is always replaced, but the service only receives a non-empty handler.
		if (!Utility.isEmpty(handler)) {
			I2cControlService.getInstance().setmHandler(usbHandler);
		}
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int getStatus() {
		return this.status;
	}

	@Override
	public void setConnStatus(int cStatus){
		this.connStatus = cStatus;
	}

	@Override
	public int getConnStatus(){
		return this.connStatus;
	}

	@Override
	public void reqConnDevice(Handler handler) {
		UsbDevice usbDevice = ETUSB.getDevice(mContext);
		// Without an attached device, nothing is requested.
		if (usbDevice != null) {
			requestUSBPermission(usbDevice);
		}
	}

}
