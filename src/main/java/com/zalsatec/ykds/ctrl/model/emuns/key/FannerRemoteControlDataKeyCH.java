package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Display names of the keys, same constants as the matching key enum. */
public enum FannerRemoteControlDataKeyCH {
	POWER("电源"),
	POWEROFF("关机"),
	FANSPEED("风速"),
	FANSPEED_ADD("风速+"),
	FANSPEED_SUB("风速-"),
	OSCILLATION("摇头"),
	MODE("模式"),
	TIMER("定时"),
	LAMP("灯光"),
	ANION("负离子"),
	MUTE("静音"),
	COOL("冷风");

	private final String key;

	FannerRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
