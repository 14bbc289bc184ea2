package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Key names sent to the device. */
public enum AirMiniDataKey {
	POWER("power"),
	TEMP_UP("temp_up"),
	TEMP_DOWN("temp_down"),
	MODE("mode"),
	FANSPEED("fanspeed"),
	UDWIND("udwind"),
	LRWIND("lrwind");

	private final String key;

	AirMiniDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
