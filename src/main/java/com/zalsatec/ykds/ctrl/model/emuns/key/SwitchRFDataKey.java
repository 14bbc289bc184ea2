package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Key names sent to the device. */
public enum SwitchRFDataKey {
	POWER("power"),
	ON("on"),
	OFF("off"),
	ON1("on1"),
	OFF1("off1"),
	ON2("on2"),
	OFF2("off2"),
	ON3("on3"),
	OFF3("off3");

	private final String key;

	SwitchRFDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
