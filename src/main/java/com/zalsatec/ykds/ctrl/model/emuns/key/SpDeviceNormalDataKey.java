package com.zalsatec.ykds.ctrl.model.emuns.key;

import java.util.ArrayList;
import java.util.List;

/** Key names sent to the device. */
public enum SpDeviceNormalDataKey {
	OFF("off"),
	ON("on");

	private final String key;

	SpDeviceNormalDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/** The keys in command order: index j is the command byte j sent to the device. */
	public static List<Object> getKeys() {
		List<Object> keys = new ArrayList<Object>();
		keys.add(OFF);
		keys.add(ON);
		return keys;
	}
}
