package com.norvelor.live.devices;

import android.content.Context;

/**
 * The IR emitter of Xiaomi phones (codes as ConsumerIr sends them).
 */
public class XIAOMI extends ConsumerIr {

	public XIAOMI(Context context, XIAOMIHandler handler) {
		super(context);
		handler.setXiaomi(this);
	}

	@Override
	public String getDeviceName() {
		return "xiaomi";
	}
}
