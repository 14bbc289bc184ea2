package com.norvelor.live.devices;

import android.content.Context;
import android.os.Handler;

import com.norvelor.live.quickset.UEIQuicksetAppManager;
import com.zalsatec.ykds.ctrl.driver.quickset.UEIQuicksetAppServer;

/**
 * The IR blaster driven by the UEI QuickSet service. A code names the service's device and
 * function: "deviceId,functionId". Learning goes through the QuickSet screens, not this class.
 */
public class UEI extends Devices {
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
	public boolean sendCMD(byte[] aCMD) {
		return sendCMD(new String(aCMD));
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
	public boolean startLearn(String rc_id, String _key) {
		return false;
	}

	@Override
	public int learnStop() {
		return 0;
	}

	@Override
	public boolean bCanUse() {
		boolean canUse = UEIQuicksetAppManager.isQSServicesReady()
				&& UEIQuicksetAppManager.getControl() != null;
		setStatus(canUse ? 1 : 0);
		setConnStatus(canUse ? 1 : 0);
		return canUse;
	}

	@Override
	public boolean close() {
		return true;
	}

	@Override
	public void setHandler(Handler hd) {
	}

	@Override
	public void setStatus(int _status) {
		status = _status;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public void setConnStatus(int connStatus) {
		this.connStatus = connStatus;
	}

	@Override
	public int getConnStatus() {
		return connStatus;
	}

	@Override
	public void reqConnDevice(Handler hd) {
	}
}
