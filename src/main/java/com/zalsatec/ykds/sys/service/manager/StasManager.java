package com.zalsatec.ykds.sys.service.manager;

import com.zalsatec.ykds.sys.service.IStatistics;

/**
 * Holds no state; log entries go to IStatistics.
 */
public class StasManager {

	public static void addActionLog(String module, String code, String data) {
		IStatistics.addStasActionLog(module, code, data);
	}
}
