package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Key names sent to the device. */
public enum AirPurifierRemoteControlDataKey {
	POWER("power"),
	FANSPEED("fanspeed"),
	TIMER("timer"),
	SLEEP("sleep"),
	LOCK("lock"),
	HUMIDIFY("humidify"),
	ATOMIZE("atomize"),
	STERILIZE("sterilize");

	private final String key;

	AirPurifierRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
