/*
 * Relays learned IR keys. A what 1002 message whose obj is a String is posted again to hd as a new
 * 1002 message, and an empty key becomes what 1003 instead. Every other code goes to the base
 * Handler.
 */
package com.norvelor.live.devices;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norvelor.live.utils.Log;

@SuppressLint("HandlerLeak")
public class HUAWEIHandler  extends Handler {
	private String TAG="HUAWEIHandler";
	/**
	 * Must be set through the Handler constructor or setHd before a 1002 arrives, since
	 * handleMessage posts to it without a null check.
	 */
	Handler hd;
	public String g_rc_id = "";
    public String g_key = "";
    public boolean isStarted = false;
    public HUAWEIHandler(Handler handler) {
        hd=handler;
    }
    
    public HUAWEIHandler(Looper looper) {
        super(looper);
    }
    
    public Handler getHd() {
		return hd;
	}

	public void setHd(Handler hd) {
		this.hd = hd;
	}

	private void LogInfo(String message) {
        Log.e(TAG, message);
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {           
              
        
            case 1002:
            	// obj must be a non-null String; a null obj fails at equals.
            	String key=(String)msg.obj;
        		if(!key.equals("")){        			
        			// A fresh Message is built because msg is still being dispatched and cannot be
        			// sent again.
        			Message msg2 = new Message();
                	msg2.what = 1002;
                	msg2.obj = key;
                	
                	hd.sendMessage(msg2);
        		}  else{
        			LogInfo(" error: 学到的值为空");
        			hd.sendEmptyMessage(1003);	
        		}
        		break;
            
        
              
            default:
                super.handleMessage(msg);
        }
    }
    
    
}
