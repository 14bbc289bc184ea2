package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Key names sent to the device. */
public enum LiangbaRFDataKey {
	POWER("power"),
	LIGHT("light"),
	HIGH("high"),
	MID("mid"),
	LOW("low"),
	PTWIND("ptwind"),
	SWING("swing"),
	TIME_UP("time_up"),
	TIME_DN("time_dn");

	private final String key;

	LiangbaRFDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
