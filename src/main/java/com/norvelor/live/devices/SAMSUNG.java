package com.norvelor.live.devices;

import android.content.Context;

/**
 * The IR emitter of Samsung phones (codes as ConsumerIr sends them).
 */
public class SAMSUNG extends ConsumerIr {

	public SAMSUNG(Context context, SAMSUNGHandler handler) {
		super(context);
		handler.setSamsung(this);
	}

	@Override
	public String getDeviceName() {
		return "samsung";
	}

	/**
	 * The code learned last; null, as nothing can be learned.
	 */
	public String readIRCode() {
		return null;
	}
}
