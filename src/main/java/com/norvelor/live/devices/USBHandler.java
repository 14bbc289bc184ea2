/*
 * Logs each incoming message and posts a copy of it to hd, so the owner of hd sees the same what,
 * args, obj and data. No code is filtered out.
 */
package com.norvelor.live.devices;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norvelor.live.utils.Log;

@SuppressLint("HandlerLeak")
public class USBHandler  extends Handler {
	private String TAG="ANDAHandler";
	/**
	 * Supplied by the Handler constructor or by setHd. It is used with no null check, so it must
	 * be set before the first message.
	 */
	Handler hd;
	public String g_rc_id = "";
    public String g_key = "";
    public boolean isStarted = false;
    public USBHandler(Handler handler) {
        hd=handler;
    }
    
    public USBHandler(Looper looper) {
        super(looper);
    }
    private void LogInfo(String message) {
        Log.e(TAG, message);
    }
    
    public Handler getHd() {
		return hd;
	}

	public void setHd(Handler hd) {
		this.hd = hd;
	}

	@Override
    public void handleMessage(Message msg) {
        LogInfo(msg.toString());
       
        
            // A copy is sent because the original still belongs to the dispatching Looper and is
            // recycled after this method returns.
            hd.sendMessage(Message.obtain(msg)); 
        
        
        
    }
    
    
    
    
}
