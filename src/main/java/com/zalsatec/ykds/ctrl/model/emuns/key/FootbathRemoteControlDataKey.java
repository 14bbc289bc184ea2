package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Key names sent to the device. */
public enum FootbathRemoteControlDataKey {
	POWER("power"),
	HEAT("heat"),
	SHOCK("shock"),
	WAVE("wave"),
	TEMP("temp"),
	TIME("time");

	private final String key;

	FootbathRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
