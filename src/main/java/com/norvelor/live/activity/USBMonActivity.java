/*
 * Turns its own launch into a broadcast: onCreate sends an "intent_action_usb_inserted" broadcast
 * and finishes at once without setting any layout.
 */
package com.norvelor.live.activity;

import android.content.Intent;
import android.os.Bundle;

import com.common.RotationActivity;
import com.common.Utility;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * USB插入监听
 */
public class USBMonActivity extends RotationActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d("USBMonActivity", "发送usb插入广播");
		Intent usbInsertIntent = new Intent("intent_action_usb_inserted");
		// The broadcast names only an action, with no extras and no target component.
		sendBroadcast(usbInsertIntent);
		// Finishing inside onCreate means the activity never shows a screen.
		finish();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    Utility.onResume(this);
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    Utility.onPause(this);
	}
}
