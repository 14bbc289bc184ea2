package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Display names of the keys, same constants as the matching key enum. */
public enum AirConditionRemoteControlDataKeyCH {
	AIRCON("空调"),
	ON("开"),
	OFF("关"),
	MODE("模式"),
	SPEED("风速"),
	SWING_DIRECTION("风向"),
	SWING_SWTICH("扫风"),
	T_UP("温度+"),
	T_DOWN("温度-"),
	F1("F1"),
	F2("F2"),
	F3("F3"),
	F4("F4");

	private final String key;

	AirConditionRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
