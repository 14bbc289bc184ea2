package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Display names of the keys, same constants as the matching key enum. */
public enum AirPurifierRemoteControlDataKeyCH {
	POWER("电源"),
	FANSPEED("风速"),
	TIMER("定时"),
	SLEEP("睡眠"),
	LOCK("童锁"),
	HUMIDIFY("加湿"),
	ATOMIZE("雾化"),
	STERILIZE("杀菌");

	private final String key;

	AirPurifierRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
