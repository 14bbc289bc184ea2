package com.norvelor.live.devices;

import android.content.Context;

/**
 * An IR accessory on the phone's connector. No driver for it is part of this build, so it is
 * never found: it cannot be used and sends nothing.
 */
public class ANDA extends SendOnlyDevice {

	public ANDA(Context context, ANDAHandler handler) {
		bCanUse();
	}

	@Override
	public String getDeviceName() {
		return "anda";
	}

	@Override
	public boolean sendCMD(String sCMD) {
		return false;
	}

	@Override
	public boolean bCanUse() {
		return setCanUse(false);
	}
}
