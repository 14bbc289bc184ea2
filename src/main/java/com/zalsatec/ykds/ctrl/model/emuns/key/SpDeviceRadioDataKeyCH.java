package com.zalsatec.ykds.ctrl.model.emuns.key;

import java.util.ArrayList;
import java.util.List;

/** Display names of the keys, same constants as the matching key enum. */
public enum SpDeviceRadioDataKeyCH {
	OFF("关"),
	ON("开");

	private final String key;

	SpDeviceRadioDataKeyCH(String key) {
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
