package com.zalsatec.ykds.sys.utils;

import android.util.Log;

import com.common.Contants;

/**
 * 输出类
 */
public class Logger {
    private static String TAG = "CalvirioApp";
    /**
     * Every method below logs nothing while this is false. It starts from Contants.IS_DUBUG, and
     * setDebug can change it at run time.
     */
    public static boolean iSDebugMode = Contants.IS_DUBUG;

    /**
     * 输出Error信息
     * 
     * @param TAG
     * @param Msg
     */
    public static void e(String TAG, String Msg, Exception e) {
        // Only the message is logged. The exception argument is accepted but never written out.
        if (iSDebugMode)
            Log.e(TAG, "" + Msg);
    }

    /**
     * With one argument, the text is logged as the message under the fixed tag "CalvirioApp".
     */
    public static void e(String TAG) {
        if (iSDebugMode)
            Log.e(Logger.TAG, "" + TAG);
    }

    public static void e(String TAG, String Msg) {
        // Adding "" turns a null message into the text "null" before it reaches Log.
        if (iSDebugMode)
            Log.e(TAG, "" + Msg);
    }

    /**
     * 输出Info信息
     * 
     * @param TAG
     * @param Msg
     */
    public static void i(String TAG, String Msg) {
        if (iSDebugMode)
            Log.i(TAG, "" + Msg);
    }

    /**
     * 输出Waring信息
     * 
     * @param TAG
     * @param Msg
     */
    public static void w(String TAG, String Msg) {
        if (iSDebugMode)
            Log.w(TAG, "" + Msg);
    }

    public static void w(String TAG, String Msg, Exception e) {
        if (iSDebugMode)
            Log.w(TAG, "" + Msg);
    }

    public static void w(String TAG, String Msg, Throwable e) {
        if (iSDebugMode)
            Log.w(TAG, "" + Msg);
    }

    /**
     * 输出Verbose信息
     * 
     * @param TAG
     * @param Msg
     */
    public static void v(String TAG, String Msg) {
        if (iSDebugMode)
            Log.v(TAG, "" + Msg);
    }

    /**
     * 输出Debug信息
     * 
     * @param TAG
     * @param Msg
     */
    public static void d(String TAG, String Msg) {
        if (iSDebugMode)
            Log.d(TAG, "" + Msg);
    }

    /**
     * 设置是否是Debug模式
     */
    public static void setDebug(boolean debug) {
        iSDebugMode = debug;
    }
}
