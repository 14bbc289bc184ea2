package com.zalsatec.ykds.ctrl.model.emuns.key;

import java.util.ArrayList;
import java.util.List;

/** Key names sent to the device. */
public enum LightRemoteControlDataKey {
	POWER("power"),
	POWEROFF("poweroff"),
	MODE("mode"),
	MULTICOLOR("multicolor"),
	H4("h4"),
	H8("h8");

	private final String key;

	LightRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/** The keys of a plain on/off light in command order: command byte 0 turns it off, 1 on. */
	public static List<Object> getKeys() {
		List<Object> keys = new ArrayList<Object>();
		keys.add(POWEROFF);
		keys.add(POWER);
		return keys;
	}
}
