package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Display names of the keys, same constants as the matching key enum. */
public enum AirMiniDataKeyCH {
	POWER("电源"),
	TEMP_UP("温度+"),
	TEMP_DOWN("温度-"),
	MODE("模式"),
	FANSPEED("风速"),
	UDWIND("上下风"),
	LRWIND("左右风");

	private final String key;

	AirMiniDataKeyCH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
