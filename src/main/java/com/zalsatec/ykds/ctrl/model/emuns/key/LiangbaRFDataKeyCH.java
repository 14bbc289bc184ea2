package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Display names of the keys, same constants as the matching key enum. */
public enum LiangbaRFDataKeyCH {
	POWER("电源"),
	LIGHT("照明"),
	HIGH("高档"),
	MID("中档"),
	LOW("低档"),
	PTWIND("普通风"),
	SWING("摆风"),
	TIME_UP("定时+"),
	TIME_DN("定时-");

	private final String key;

	LiangbaRFDataKeyCH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
