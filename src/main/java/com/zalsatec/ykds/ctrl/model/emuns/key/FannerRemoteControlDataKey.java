package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Key names sent to the device. */
public enum FannerRemoteControlDataKey {
	POWER("power"),
	POWEROFF("poweroff"),
	FANSPEED("fanspeed"),
	FANSPEED_ADD("fanspeed+"),
	FANSPEED_SUB("fanspeed-"),
	OSCILLATION("oscillation"),
	MODE("mode"),
	TIMER("timer"),
	LAMP("lamp"),
	ANION("anion"),
	MUTE("mute"),
	COOL("cool");

	private final String key;

	FannerRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
