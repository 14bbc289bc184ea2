package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Display names of the keys, same constants as the matching key enum. */
public enum JackRFDataKeyCH {
	POWER("电源"),
	ON("开"),
	OFF("关"),
	ON1("开1"),
	OFF1("关1"),
	ON2("开2"),
	OFF2("关2"),
	ON3("开3"),
	OFF3("关3"),
	ON4("开4"),
	OFF4("关4"),
	ON5("开5"),
	OFF5("关5"),
	LIGHT("照明"),
	LIGHTEN("增亮"),
	DIMMING("调光"),
	COOLLIGHT("冷光"),
	WARMLGIHT("暖光"),
	HIGH("高档"),
	MID("中档"),
	LOW("低档"),
	STOP("停止");

	private final String key;

	JackRFDataKeyCH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
