package com.zalsatec.ykds.ctrl.model.emuns.key;

import java.util.ArrayList;
import java.util.List;

/** Key names sent to the device. */
public enum SpDeviceAdjusterDataKey {
	K0("k0"),
	K25("k25"),
	K50("k50"),
	K75("k75"),
	K100("k100");

	private final String key;

	SpDeviceAdjusterDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/** The keys in command order: index j is the command byte j sent to the device. */
	public static List<Object> getKeys() {
		List<Object> keys = new ArrayList<Object>();
		keys.add(K0);
		keys.add(K25);
		keys.add(K50);
		keys.add(K75);
		keys.add(K100);
		return keys;
	}
}
