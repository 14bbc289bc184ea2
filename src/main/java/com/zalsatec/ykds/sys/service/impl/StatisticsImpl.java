/*
 * Statistics back end that does no uploading: upload reports success at once, and exit and delete
 * do nothing, so queued entries stay in the inherited list.
 */
package com.zalsatec.ykds.sys.service.impl;

import android.content.Context;

import com.zalsatec.ykds.sys.service.IStatistics;

public class StatisticsImpl extends IStatistics {

	public StatisticsImpl(Context context) {
		super(context);
	}
	@Override
	public boolean uploadStasAction() {
		return true;
	}

	@Override
	public void exitStas() {

	}
	@Override
	public void deleteStasActionLog() {
		
	}

}
