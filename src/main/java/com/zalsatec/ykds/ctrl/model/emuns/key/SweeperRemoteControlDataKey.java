package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Key names sent to the device. */
public enum SweeperRemoteControlDataKey {
	POWER("power"),
	PAUSE("pause"),
	CHARGE("charge"),
	UP("up"),
	DOWN("down"),
	LEFT("left"),
	RIGHT("right");

	private final String key;

	SweeperRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
