/*
 * Reacts to headset-plug and USB attach or detach broadcasts while the app is in front or one of
 * its tasks is running. A plug-in either forwards a HEADSET_PLUG broadcast during the newcomer
 * guide or opens the connection-type screen at most once. A removal clears both audio driver
 * flags, re-arms that one-time screen and broadcasts CON_TYPE with status 0. The static
 * resetDevice and sendConStatus helpers are also called from ChangeConnBroadcastReceiver to
 * re-announce plug state for the saved device.
 */
package com.zalsatec.ykds.ctrl.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.common.Utility;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

public class HeadsetPlugReceiver extends BroadcastReceiver {

	private String TAG = HeadsetPlugReceiver.class.getSimpleName();
	/**
	 * Static and shared across instances, and reloaded from CtrlDataUtils on each plug-in before
	 * it is checked.
	 */
	public static boolean  alertHeadsetDialog= false;
	public static boolean isopen;



	@Override
	public void onReceive(Context context, Intent intent) {
			// Handles the event only in the foreground, or when a running task's top package
			// contains "com.pelvilix".
			if (!Utility.isAppIsInBackground(context)) {
				this.receive(context, intent);
			} else if (getAppSatus(context, "com.pelvilix")) {
				this.receive(context, intent);
			}
	}

	/**
	 * Returns true if the top activity's package of any of the listed tasks contains pageName.
	 * Matching is by substring, not by an exact package name.
	 */
	public boolean getAppSatus(Context context, String pageName) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at up to 20 tasks; an empty list counts as not found.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);
		if (list.isEmpty()) {
			return false;
		}
		ActivityManager.RunningTaskInfo info = list.get(0);
		if (info.topActivity.getPackageName().contains(pageName)) {
			return true;
		}
		for (ActivityManager.RunningTaskInfo info1 : list) {
			if (info1.topActivity.getPackageName().contains(pageName)) {
				return true;
			}
		}
		return false;
	}

	private void receive(Context context, Intent intent){
		Logger.d(HeadsetPlugReceiver.class.getSimpleName(), "HeadsetPlugReceiver action:" + intent.getAction());
		// Only headset state 0 (removed) and 1 (inserted) are acted on. Other values, or an intent
		// with no state, do nothing.
		if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {

			if (intent.hasExtra("state")) {
				if (intent.getIntExtra("state", 0) == 0) {
					Logger.d(HeadsetPlugReceiver.class.getSimpleName(), "拔出控件");
					disConnect( context);
				} else if (intent.getIntExtra("state", 0) == 1) {
					connectPlugin(context);
				}
			}
		} else {//处理USB设备连接上的情况
			UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			// Only USB devices with product id 12 or 8200 are handled; every other USB device is
			// ignored.
			if (usbDevice.getProductId() == 12 || usbDevice.getProductId() == 8200) {

				if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {

					connectPlugin(context);

				} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
					Logger.d(HeadsetPlugReceiver.class.getSimpleName(), "拔出usb");
					disConnect(context);
				}
			}
		}

	}


	private void connectPlugin(Context context){
		Logger.e(TAG,"isopen:"+isopen);
		// The log line above prints the value left from the previous call, because the stored flag
		// is read only here.
		isopen = CtrlDataUtils.getIsOpen(context);
		if(isopen){//是新手引导
			// During the guide, the alert flag is also set, so the connection-type screen will not
			// open on a later plug-in until disConnect clears it.
			CtrlDataUtils.setAlertHeadsetDialog(context,true);
			Intent extraIntent = new Intent(ReceiverContants.HEADSET_PLUG);
			extraIntent.putExtra(ReceiverContants.HEADSET_PLUG_TYPE, ReceiverContants.HEADSET_PLUG_AUDIO);
			context.sendBroadcast(extraIntent);
		}else{
			Logger.e(TAG,"alertHeadsetDialog:"+alertHeadsetDialog);
			alertHeadsetDialog = CtrlDataUtils.getAlertHeadsetDialog(context);
			// The connection-type screen opens only when the flag is false, and then the flag is
			// set. A second plug-in does nothing until a removal resets the flag.
			if (!alertHeadsetDialog) {
				Utility.startToConnTypeActivity(context);
				CtrlDataUtils.setAlertHeadsetDialog(context,true);
			}
		}
	}
	private void disConnect(Context context){
		Logger.e(TAG,"已拔出");
		DriverAudio.CONN_STATUS = false;
		DriverAudioTwo.CONN_STATUS = false;
		CtrlDataUtils.setAlertHeadsetDialog(context,false);
		// 0x00 equals ReceiverContants.AUDIOALLFALSE.
		sendConStatus(context,0x00);

	}

	public static void sendConStatus(Context c, int statusType){
		// The status is stored before the broadcast, so a receiver that reads the stored value
		// sees the new one.
		CtrlDataUtils.setConTypeStatus(c,statusType);
		Intent intent = new Intent(ReceiverContants.CON_TYPE);
		intent.putExtra(ReceiverContants.CON_TYPE_STATUS, statusType);
		c.sendBroadcast(intent);
	}

	/**
	 * If no RemoteControl is saved for the stored device id, the saved connect type decides the
	 * broadcast. "audio" reports DriverAudio's flag and "audiotwo" reports DriverAudioTwo's flag,
	 * and both are sent with plug type "audio". For a saved control, a broadcast is sent only when
	 * the driver code for its connection type is "3". Its status is 0 when type is null or empty
	 * and 1 otherwise.
	 */
	public static void resetDevice(Context c, String type){

	    String rid =  YKanDataUtils.getdeviceId(c);
	    BusinessRemoteControl remoteControl = new BusinessRemoteControl(c);
		RemoteControl control = remoteControl.getRemoteControl(rid);
		if(Utility.isEmpty(control)) {
			// Prefixing "" turns a null stored value into the text "null", so the equals checks
			// below cannot throw on a missing value.
			String connectType = "" + YKanDataUtils.getKeyStrValue(c, "device_connect_type");
			if (ReceiverContants.HEADSET_PLUG_AUDIO.equals(connectType)) {
				Intent extraIntent = new Intent(ReceiverContants.HEADSET_PLUG);
				extraIntent.putExtra(ReceiverContants.HEADSET_PLUG_TYPE, ReceiverContants.HEADSET_PLUG_AUDIO);
				int status = DriverAudio.CONN_STATUS ? 1:0;
				extraIntent.putExtra(ReceiverContants.HEADSET_PLUG_STATUS, status);
				c.sendBroadcast(extraIntent);
			} else if (("audiotwo").equals("" + YKanDataUtils.getKeyStrValue(c, "device_connect_type"))) {
				Intent extraIntent = new Intent(ReceiverContants.HEADSET_PLUG);
				extraIntent.putExtra(ReceiverContants.HEADSET_PLUG_TYPE, ReceiverContants.HEADSET_PLUG_AUDIO);
				extraIntent.putExtra(ReceiverContants.HEADSET_PLUG_STATUS, DriverAudioTwo.CONN_STATUS ? 1 : 0);
				c.sendBroadcast(extraIntent);
			}
		}else{
			//如果是音频
			String currentCode = DeviceDriverManager.instanceDriverManager(c).getDriverCode(control.getConnType());
			if("3".equals(currentCode)) {
				Intent extraIntent = new Intent(ReceiverContants.HEADSET_PLUG);
				extraIntent.putExtra(ReceiverContants.HEADSET_PLUG_TYPE, ReceiverContants.HEADSET_PLUG_AUDIO);
				if(Utility.isEmpty(type)) {
					extraIntent.putExtra(ReceiverContants.HEADSET_PLUG_STATUS, 0);
				} else {
					extraIntent.putExtra(ReceiverContants.HEADSET_PLUG_STATUS, 1);
				}
				c.sendBroadcast(extraIntent);
			}
		}

	}

}
