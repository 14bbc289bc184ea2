package com.norvelor.live.devices;

import android.content.Context;

/**
 * The IR emitter of HTC One phones (codes as ConsumerIr sends them).
 */
public class HTCONE extends ConsumerIr {

	public HTCONE(Context context, HTCONEHandler handler) {
		super(context);
	}

	@Override
	public String getDeviceName() {
		return "htc";
	}
}
