package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Display names of the keys, same constants as the matching key enum. */
public enum WaterHeaterRemoteControlDataKeyCH {
	POWER("电源"),
	TEMP_UP("温度+"),
	TEMP_DOWN("温度-");

	private final String key;

	WaterHeaterRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
