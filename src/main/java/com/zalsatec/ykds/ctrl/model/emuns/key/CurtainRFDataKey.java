package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Key names sent to the device. */
public enum CurtainRFDataKey {
	OPEN("open"),
	CLOSE("close"),
	PAUSE("pause"),
	OPEN1("open1"),
	CLOSE1("close1"),
	PAUSE1("pause1"),
	OPEN2("open2"),
	CLOSE2("close2"),
	PAUSE2("pause2");

	private final String key;

	CurtainRFDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
