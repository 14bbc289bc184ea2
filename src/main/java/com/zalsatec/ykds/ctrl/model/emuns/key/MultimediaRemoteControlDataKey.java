package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Key names sent to the device. */
public enum MultimediaRemoteControlDataKey {
	OK("ok"),
	UP("up"),
	DOWN("down"),
	LEFT("left"),
	RIGHT("right"),
	PREVIOUS("previous"),
	NEXT("next"),
	GPS("gps");

	private final String key;

	MultimediaRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
