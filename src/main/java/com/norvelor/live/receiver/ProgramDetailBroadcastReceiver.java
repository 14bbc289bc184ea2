/*
 * Forwards each broadcast it receives to a callback set from outside, so whoever registers the
 * receiver decides how each event is handled.
 */
package com.norvelor.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProgramDetailBroadcastReceiver extends BroadcastReceiver{

	private UpdateCallInterface updateCallInterface;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The callback must be set through setUpdateCallInterface before the first broadcast
		// arrives, because until then the field is null.
		updateCallInterface.onReceive(context, intent);
		
	}
	
	

	public void setUpdateCallInterface(UpdateCallInterface updateCallInterface) {
		this.updateCallInterface = updateCallInterface;
	}



	public interface UpdateCallInterface{
		
		/**
		 * 监听广播事件
		 * @param context
		 * @param intent
		 */
		void onReceive(Context context, Intent intent);
	}

}
