package com.norvelor.live.devices;

import android.os.Handler;

/**
 * Base of the IR transports that only send: they cannot learn and need no connecting.
 */
abstract class SendOnlyDevice extends Devices {

	@Override
	public boolean sendCMD(byte[] aCMD) {
		return sendCMD(new String(aCMD));
	}

	@Override
	public boolean startLearn(String rc_id, String _key) {
		return false;
	}

	@Override
	public int learnStop() {
		return 0;
	}

	boolean setCanUse(boolean canUse) {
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
