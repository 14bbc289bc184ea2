package com.norvelor.live;

import android.content.Context;

import com.zalsatec.ykds.sys.utils.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches the exceptions no thread handles: logs the stack trace, then hands the exception to
 * the handler that was there before (which ends the app as usual).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		Logger.e(TAG, "uncaught in " + thread.getName() + ": " + trace);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
