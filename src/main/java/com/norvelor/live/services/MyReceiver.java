/*
 * Receives broadcasts and only reads each intent's action without using it, so a delivery has no
 * further effect.
 */
package com.norvelor.live.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getAction();
	}
}
