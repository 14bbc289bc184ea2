/*
 * Turns messages from an IR learning and sending service into results for the handler hd. A what 1
 * message carries an HtcIrData under "Result". FormatKey joins its repeat count, frequency and
 * frame into one comma string and posts it to hd as what 1002, or what 1003 is posted when the
 * result is missing. What 8 sets isStarted, what 2 logs the send outcome, and the other known
 * codes are only logged or ignored.
 */
package com.norvelor.live.devices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.htc.htcircontrol.HtcIrData;
import com.norvelor.live.utils.Log;

import java.util.UUID;

public class HTCONEHandler  extends Handler {
	private String TAG="HTCONEHandler";
	/**
	 * Set only by the Handler constructor; the Looper constructor leaves it null, which is why
	 * each post to it is guarded.
	 */
	Handler hd;
	public String g_rc_id = "";
    public String g_key = "";
    public boolean isStarted = false;
    /**
     * Uses the no-argument Handler constructor, so this handler runs on the Looper of the thread
     * that creates it.
     */
    public HTCONEHandler(Handler handler) {
        hd=handler;
    }
    
    public HTCONEHandler(Looper looper) {
        super(looper);
    }
    private void LogInfo(String message) {
        Log.e(TAG, message);
    }
    @Override
    public void handleMessage(Message msg) {
        LogInfo(msg.toString());
        switch (msg.what) {
            case 8://ircon初始化状态
            	isStarted = true;
            	break;
            case 1:
                // The bundle must hold Serializable values of these types under "RID" and
                // "Result", or the casts throw ClassCastException.
                UUID rid = (UUID) msg.getData().getSerializable("RID");
                LogInfo("Receive IR Returned UUID: " + rid);
                HtcIrData mLearntKey = (HtcIrData) msg.getData().getSerializable("Result");               
                if (mLearntKey != null) {
                    LogInfo("Repeat:" + mLearntKey.getRepeatCount()
                            + " Freq:" + mLearntKey.getFrequency() + " Frame:"
                            + mLearntKey.getFrame().length+"mLearntKey.getFrame()value:"+int2Str(mLearntKey.getFrame()));
                    String key = FormatKey(
                            mLearntKey.getRepeatCount(),
                            mLearntKey.getFrequency(), mLearntKey
                                    .getFrame());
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
                rid = (UUID) msg.getData().getSerializable("RID");
                Log.e(TAG, "Send IR Returned UUID: " + rid);
                // arg1 carries the error code reported for the send.
                Log.e(TAG, "Send IR error=" + msg.arg1);         
                break;
              
            case 6:
            	break;
            case 1000:
            	LogInfo("正在发送设备的红外数据");
            	break;
            case 1001:
            	LogInfo("停止学习");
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
     * Joins values with commas and no trailing separator, and an empty array yields "". Testing
     * for "" works as a first-element check because an int never renders as an empty string.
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
