package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Key names sent to the device. */
public enum CameraRemoteControlDataKey {
	POWER("power");

	private final String key;

	CameraRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
