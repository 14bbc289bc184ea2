/*
 * Handles headset plug broadcasts that carry a "state" extra. It records the connection in
 * Audio.CONN_STATUS and resets the shared DeviceCtrl device to status and connStatus 0. It then
 * sends three broadcasts, to the indicator light, the tab image and
 * IrConnectActivity.UPDATE_AUDIO, each carrying the new state.
 */
package com.norvelor.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvelor.live.activity.IrConnectActivity;
import com.norvelor.live.devices.Audio;
import com.norvelor.live.devices.DeviceCtrl;

public class HeadsetPlugReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("state")) {
			// State 0 means unplugged and 1 means plugged. Any other value, or an intent without
			// the extra, changes nothing and sends nothing.
			if (intent.getIntExtra("state", 0) == 0) {
				Audio.CONN_STATUS = false;
				resetDevice(context);
			} else if (intent.getIntExtra("state", 0) == 1) {
				Audio.CONN_STATUS = true;
				resetDevice(context);
			}
		}
	}

	private void resetDevice(Context context) {
		DeviceCtrl.getInstance(context, null).getDevice().setStatus(0);
		DeviceCtrl.getInstance(context, null).getDevice().setConnStatus(0);
		DeviceCtrl.getInstance(context, null).resetDevice(context, null, "audio");
		Intent intent = new Intent("com.norvelor.live.controlframent.updateIndicatorLight");
		intent.putExtra("update", "audio");
		context.sendBroadcast(intent);
		
		Intent intentPlay = new Intent("com.norvelor.live.fragment.Tab.Updateimage");
		intentPlay.putExtra("flag",
				Audio.CONN_STATUS ? 1 : 0);
		context.sendBroadcast(intentPlay);
		Intent selectDriver = new Intent(IrConnectActivity.UPDATE_AUDIO);
		selectDriver.putExtra("flag", Audio.CONN_STATUS ? 1
				: 0);
		context.sendBroadcast(selectDriver);
	}

}
