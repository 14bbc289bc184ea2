/*
 * Listens for the system close-dialogs broadcast while watching is on and adds an action log entry
 * when the reason is the home key. A caller builds it with a Context, then calls startWatch to
 * register the inner receiver and stopWatch to unregister it and drop the added listeners. Calls
 * should be paired, because Android throws IllegalArgumentException when unregistering a receiver
 * that is not registered.
 */
package com.norvelor.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class HomeWatcher {

	static final String TAG = HomeWatcher.class.getSimpleName();
	private Context mContext;
	private IntentFilter mFilter;
	/**
	 * Listeners added through setOnHomePressedListener pile up, duplicates included. Only
	 * stopWatch empties the list.
	 */
	private List<OnHomePressedListener> mListener = new ArrayList<OnHomePressedListener>();
	private InnerRecevier mRecevier;
	
	public HomeWatcher(Context context) {
        this.mContext = context;
        this.mFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");  
        if (mRecevier == null) {
            mRecevier = new InnerRecevier();
        }
	}
	
    public interface OnHomePressedListener{  
        void onHomePressed();  
        void onHomeLongPressed();  
    }  
	
	public void setOnHomePressedListener(OnHomePressedListener listener){  
        this.mListener.add(listener);  
    }
	
	class InnerRecevier extends BroadcastReceiver {
		final String SYSTEM_DIALOG_REASON_KEY = "reason";  
        final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";  
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";  
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";  
        final String SYSTEM_DIALOG_REASON_LOCK = "lock";  

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();  
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {  
                // A broadcast without a reason extra is ignored. The recent-apps and
                // global-actions reasons pass through with only the log line.
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);  
                if (reason != null) {
                	Log.i(TAG, "action:" + action + ",reason:" + reason);
                	if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {  
                		StasManager.addActionLog(StasContants.MODULE_APP, "app_homeend", "HOME键退出");
                	} else if (reason.equals(SYSTEM_DIALOG_REASON_LOCK)) {  
                		Log.i(TAG, "Screen is off");
                	}
                } 
            }
		}
	}
	
	public void startWatch() {
		if (mRecevier != null) {
			mContext.registerReceiver(mRecevier, mFilter);
		}
	}
	
	public void stopWatch() {
		if (mRecevier != null) {
			mContext.unregisterReceiver(mRecevier);
		}
		mListener.clear();
	}
	
}
