/*
 * Supplies an IStatistics implementation whose three overrides do nothing, and uploadStasAction
 * always returns false.
 */
package pelvilix.live.customize.impl;

import android.content.Context;

import com.zalsatec.ykds.sys.service.IStatistics;

public class CustomizeStatisticsImpl extends IStatistics {

	public CustomizeStatisticsImpl(Context ctx) {
		super(ctx);
	}
	
	@Override
	public void exitStas() {
		
	}

	@Override
	public boolean uploadStasAction() {
		return false;
	}

	@Override
	public void deleteStasActionLog() {
		
	}
}
