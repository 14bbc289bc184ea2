package com.zalsatec.ykds.ctrl.model.emuns.key;

import java.util.ArrayList;
import java.util.List;

/** Display names of the keys, same constants as the matching key enum. */
public enum SpDeviceAdjusterDataKeyCH {
	K0("0%"),
	K25("25%"),
	K50("50%"),
	K75("75%"),
	K100("100%");

	private final String key;

	SpDeviceAdjusterDataKeyCH(String key) {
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
