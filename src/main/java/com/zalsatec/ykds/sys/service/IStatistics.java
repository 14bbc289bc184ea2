/*
 * Base for statistics back ends that queues action-log entries in a static list shared by every
 * instance and subclass. Entries are added only while the global switch is on, and each one is
 * stamped with the server-corrected clock and the app version. Subclasses supply upload, exit and
 * delete of the queued log.
 */
package com.zalsatec.ykds.sys.service;

import android.content.Context;

import com.common.Utility;
import com.zalsatec.ykds.statistics.model.ActionLog;
import com.zalsatec.ykds.sys.utils.DateTools;

import java.util.List;

public abstract class IStatistics {


	/**
	 * Logging is off until setStatistics(true) is called, because a static boolean starts false.
	 */
	private static boolean isStatistics;

	protected static List<ActionLog> listAction;
	
	/**
	 * Static, so each constructed instance overwrites the version recorded for all later entries.
	 */
	private static String version;
	
	public IStatistics(Context context){
		version = Utility.getAppVersion(context);
	}
	public static void setStatistics(boolean isStatistics) {
		IStatistics.isStatistics = isStatistics;
	}

	public abstract boolean uploadStasAction();

	public abstract void exitStas();

	public abstract void deleteStasActionLog();
	
	/**
	 * Every entry is queued with status 0. The time is DateTools.getCurrentTime() written as
	 * decimal milliseconds, so it already includes any offset set through DateTools.initTimeDiff.
	 */
	public static void addStasActionLog(String module, String code, String data) {
		if (isStatistics) {
			ActionLog action = new ActionLog();
			action.setCode(code);
			action.setData(data);
			action.setModule(module);
			action.setStatus(0);
			action.setTime(DateTools.getCurrentTime() + "");
			action.setVersion(version);
			listAction.add(action);
		}
	}

}
