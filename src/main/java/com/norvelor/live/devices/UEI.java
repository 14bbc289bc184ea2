package com.norvelor.live.devices;

import android.content.Context;

import com.norvelor.live.quickset.UEIQuicksetAppManager;
import com.zalsatec.ykds.ctrl.driver.quickset.UEIQuicksetAppServer;

/**
 * The IR blaster driven by the UEI QuickSet service. A code names the service's device and
 * function: "deviceId,functionId". Learning goes through the QuickSet screens, not this class.
 */
public class UEI extends SendOnlyDevice {
	private final Context mContext;

	public UEI(Context context, UEIHandler handler) {
		mContext = context;
		bCanUse();
	}

	@Override
	public String getDeviceName() {
		return "uei";
	}

	@Override
	public boolean sendCMD(String sCMD) {
		String[] ids = sCMD == null ? new String[0] : sCMD.split(",");
		if (ids.length < 2 || !bCanUse()) {
			return false;
		}
		try {
			UEIQuicksetAppServer.getInstance(mContext).sendIR(Integer.parseInt(ids[0].trim()),
					Integer.parseInt(ids[1].trim()));
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	public boolean bCanUse() {
		return setCanUse(UEIQuicksetAppManager.isQSServicesReady()
				&& UEIQuicksetAppManager.getControl() != null);
	}
}
