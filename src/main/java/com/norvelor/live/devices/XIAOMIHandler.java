/*
 * Handler for a XIAOMI object attached with setXiaomi. For what 1 it checks that xiaomi is set and
 * does nothing more, so no result reaches hd. What 8 sets isStarted, some codes are only logged,
 * and unknown codes go to the base Handler. FormatKey and int2Str turn a repeat count, a frequency
 * and a frame array into one comma-separated string.
 */
package com.norvelor.live.devices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norvelor.live.utils.Log;

public class XIAOMIHandler  extends Handler {
	private String TAG="HTCONEHandler";
	/**
	 * Set only by the Handler constructor, and this class has no setter for it.
	 */
	Handler hd;
	public String g_rc_id = "";
    public String g_key = "";
    public boolean isStarted = false;
    private XIAOMI xiaomi;

    
    public XIAOMIHandler(Handler handler) {
        hd=handler;
    }
    
    /**
     * Binds to the given Looper; hd and xiaomi both stay null here until xiaomi is set with
     * setXiaomi.
     */
    public XIAOMIHandler(Looper looper) {
        super(looper);
    }
    public XIAOMI getXiaomi() {
		return xiaomi;
	}

	public void setXiaomi(XIAOMI xiaomi) {
		this.xiaomi = xiaomi;
	}
	private void LogInfo(String message) {
        Log.e(TAG, message);
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            	// Return and break both end the handling, so a what 1 message has no effect either
            	// way.
            	if(xiaomi==null) return;
            
            	
            	break;                  
                 
            case 2:
            	break;
              
            case 8://ircon初始化状态
            	isStarted = true;
            	break;
              
            case 1000:
            	LogInfo("正在发送设备的红外数据");
            	break;
            case 1001:
            	LogInfo("停止学习");
            	break;
            case 6:
            	
            	break;            
            case 1005:
            	
            	break;
            default:
                super.handleMessage(msg);
        }
    }
    private String FormatKey(int repeat, int frequency,
			int[] sourceFrames) {
		int iLen = sourceFrames.length;
		int[] frames = new int[iLen + 2];
		System.arraycopy(sourceFrames, 0, frames, 2, iLen);
		frames[0] = repeat;
		frames[1] = frequency;
		return int2Str(frames);
	}
    /**
     * Comma-joins the values with no trailing separator; an empty array yields "".
     */
    private String int2Str(int []ir){
		String s="";
		
		for(int i=0;i<ir.length;i++){
			if(s.equals("")){
			s=ir[i]+"";
			}
			else{
				s=s+","+ir[i];
			}
		}
		return s;
		
	}
    
    
}
