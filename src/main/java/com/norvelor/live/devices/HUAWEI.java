package com.norvelor.live.devices;

import android.content.Context;
import android.os.Handler;

/**
 * The IR emitter of Huawei phones (codes as ConsumerIr sends them).
 */
public class HUAWEI extends Devices {
	private final Context mContext;

	public HUAWEI(Context context, HUAWEIHandler handler) {
		mContext = context;
		bCanUse();
	}

	@Override
	public String getDeviceName() {
		return "huawei";
	}

	@Override
	public boolean sendCMD(byte[] aCMD) {
		return sendCMD(new String(aCMD));
	}

	@Override
	public boolean sendCMD(String sCMD) {
		return ConsumerIr.transmit(mContext, sCMD);
	}

	/**
	 * The built-in emitter only sends; it cannot learn codes.
	 */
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
		boolean canUse = ConsumerIr.hasIrEmitter(mContext);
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
