/*
 * Forwards messages to android.util.Log at error, warn, info, verbose or debug level. Every level
 * is gated by one static switch, which setLogGrade flips to turn logging off or on for the whole
 * app. Each message is prefixed with an empty string, so a null msg is logged as the text "null"
 * instead of being passed as null.
 */
package com.zalsatec.wifi.utils;

import android.util.Log;

public class Logger {
	/**
	 * Logging stays on from class load until setLogGrade(false) is called.
	 */
	private static boolean mLogGrade = true;
	
	public static void e(String tag,String msg,Exception ex) {
	    if(mLogGrade) {
	        Log.e(tag, "" + msg);
	    }
	}
	
	public static void e(String tag,String msg) {
        if(mLogGrade) {
            Log.e(tag, "" + msg);
        }
    }
	
	public static void i(String tag,String msg) {
        if(mLogGrade) {
            Log.i(tag, "" + msg);
        }
    }

	public static void w(String tag, String msg) {
        if (mLogGrade) {
            Log.w(tag, "" + msg);
        }
    }

    public static void w(String tag,String msg, Exception ex) {
        if(mLogGrade) {
            Log.w(tag, "" + msg);
        }
    }
	
	public static void w(String tag,String msg, Throwable ex) {
        if(mLogGrade) {
            Log.w(tag, "" + msg);
        }
    }
	
	public static void v(String tag,String msg) {
        if(mLogGrade) {
            Log.v(tag, "" + msg);
        }
    }
	
	public static void d(String tag,String msg) {
        if(mLogGrade) {
            Log.d(tag, "" + msg);
        }
    }
	
	public static void setLogGrade(boolean isDebug) {
		mLogGrade = isDebug;
	}
}
