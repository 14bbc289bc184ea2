package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Key names sent to the device. */
public enum WaterHeaterRemoteControlDataKey {
	POWER("power"),
	TEMP_UP("temp_up"),
	TEMP_DOWN("temp_down");

	private final String key;

	WaterHeaterRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
