package com.norvelor.live.devices;

import android.content.Context;

/**
 * The IR emitter of Huawei phones (codes as ConsumerIr sends them).
 */
public class HUAWEI extends ConsumerIr {

	public HUAWEI(Context context, HUAWEIHandler handler) {
		super(context);
	}

	@Override
	public String getDeviceName() {
		return "huawei";
	}
}
