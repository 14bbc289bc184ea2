/*
 * Loads a native infrared library when the class loads and passes a trimmed resource id to its
 * native transmitIR through one lazily created instance. It returns the native result, -1 for an
 * empty id, or 0 if the native call throws.
 */
package com.calvirio.devices;

import android.content.Context;

import com.common.Utility;
import com.zalsatec.ykds.sys.utils.Logger;

public class wavir {
    private static final String TAG = "IR";
    static wavir instance = null;
    private native int transmitIR(String resid);
    
    static {
    	Logger.e(TAG, "load library");
    	System.loadLibrary("iryaokanzte");
    	Logger.e(TAG, "load library end");
    }
    public static wavir getInstance(){
    	
    	if(instance == null){
    		instance = new wavir();
    	}
    	return instance;
    }
    
    public static int transmit(String resid,Context context)
    {
    	Logger.e(TAG, "Start");
    	int ret = 0;
    	resid = resid.trim();
    	if(Utility.isEmpty(resid)){
    		ret = -1;
    		return -1;
    	}
    	try
    	{
    		ret = wavir.getInstance().transmitIR(resid);
    	}catch(Exception e)
    	{
    	  Logger.e(TAG, "exp:"+e.getMessage());
    	}
    	Logger.e(TAG, "result: "+ret+" end");
    	return ret;
    }
}
