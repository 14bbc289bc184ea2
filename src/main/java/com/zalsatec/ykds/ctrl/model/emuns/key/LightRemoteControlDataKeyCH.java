package com.zalsatec.ykds.ctrl.model.emuns.key;

import java.util.ArrayList;
import java.util.List;

/** Display names of the keys, same constants as the matching key enum. */
public enum LightRemoteControlDataKeyCH {
	POWEROFF("关机"),
	POWER("电源");

	private final String key;

	LightRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/** Names of the keys of getKeys() of LightRemoteControlDataKey, same order. */
	public static List<Object> getKeys() {
		List<Object> keys = new ArrayList<Object>();
		keys.add(POWEROFF);
		keys.add(POWER);
		return keys;
	}
}
