package com.norvelor.live.devices;

import android.content.Context;
import android.os.Handler;

/**
 * An IR accessory on the phone's connector. No driver for it is part of this build, so it is
 * never found: it cannot be used and sends nothing.
 */
public class ANDA extends Devices {

	public ANDA(Context context, ANDAHandler handler) {
		bCanUse();
	}

	@Override
	public String getDeviceName() {
		return "anda";
	}

	@Override
	public boolean sendCMD(byte[] aCMD) {
		return sendCMD(new String(aCMD));
	}

	@Override
	public boolean sendCMD(String sCMD) {
		return false;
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
		boolean canUse = false;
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
