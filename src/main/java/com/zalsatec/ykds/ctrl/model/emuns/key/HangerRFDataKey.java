package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Key names sent to the device. */
public enum HangerRFDataKey {
	POWER("power"),
	RISE("rise"),
	DROP("drop"),
	STOP("stop"),
	LIGHT("light"),
	DRYING("drying"),
	AIRDRY("airdry"),
	DISINFECT("disinfect");

	private final String key;

	HangerRFDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
