package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Key names sent to the device. */
public enum BoxRemoteControlDataKey {
	POWER("power"),
	TVPOWER("tvpower"),
	BOOT("boot"),
	SIGNAL("signal"),
	OK("ok"),
	UP("up"),
	DOWN("down"),
	LEFT("left"),
	RIGHT("right"),
	MENU("menu"),
	BACK("back"),
	EXIT("exit"),
	MUTE("mute"),
	VOLUME_ADD("vol+"),
	VOLUME_SUB("vol-"),
	F1("f1"),
	F2("f2"),
	F3("f3"),
	F4("f4");

	private final String key;

	BoxRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
