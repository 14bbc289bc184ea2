/*
 * Handles learning results from a SAMSUNG object attached with setSamsung. On what 1 it reads the
 * learned code as a string and posts it to hd as what 1002, or posts what 1003 when the string is
 * empty. What 8 sets isStarted, a few codes are only logged, and unknown codes go to the base
 * Handler. FormatKey and int2Str build the same comma-joined repeat, frequency and frames string
 * as the HTC handler.
 */
package com.norvelor.live.devices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

public class SAMSUNGHandler  extends Handler {
	private String TAG="HTCONEHandler";
	Handler hd;
	public String g_rc_id = "";
    public String g_key = "";
    public boolean isStarted = false;
    /**
     * Must be attached before a what 1 message arrives. While it is null, what 1 returns at once
     * and neither 1002 nor 1003 reaches hd.
     */
    private SAMSUNG samsung;
    
    
    
    public SAMSUNGHandler(Handler handler) {
        hd=handler;
    }
    
    public SAMSUNGHandler(Looper looper) {
        super(looper);
    }
    public SAMSUNG getSamsung() {
		return samsung;
	}

	public void setSamsung(SAMSUNG samsung) {
		this.samsung = samsung;
	}

	private void LogInfo(String message) {
        Log.e(TAG, message);
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            	
            	if(samsung==null) return;
            	 // The string from readIRCode is forwarded as it is, without passing through
            	 // FormatKey.
            	 String key = samsung.readIRCode();
                 Log.i("wave", "samsung 学习到 的数据为："+key);
                 // A key that Utility.isEmpty reports as empty goes out as 1003, so the listener
                 // learns that the attempt failed.
                 if (!Utility.isEmpty(key)) {
                 	Message msg2 = new Message();
                 	msg2.what = 1002;
                 	msg2.obj = key;
                 	if(hd!=null)
                 	hd.sendMessage(msg2);
                 } else {
                 	LogInfo(" error: mLearntKey is null");	
                 	if(hd!=null)
                 	hd.sendEmptyMessage(1003);	
                 }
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
     * Comma-joins the values in order; an empty array gives "".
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
