package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Display names of the keys, same constants as the matching key enum. */
public enum SweeperRemoteControlDataKeyCH {
	POWER("电源"),
	PAUSE("暂停"),
	CHARGE("充电"),
	UP("上"),
	DOWN("下"),
	LEFT("左"),
	RIGHT("右");

	private final String key;

	SweeperRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
