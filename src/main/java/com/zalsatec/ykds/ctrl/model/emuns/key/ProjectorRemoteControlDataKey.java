package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Key names sent to the device. */
public enum ProjectorRemoteControlDataKey {
	POWER("power"),
	POWEROFF("poweroff"),
	BOOT("boot"),
	SIGNAL("signal"),
	OK("ok"),
	UP("up"),
	DOWN("down"),
	LEFT("left"),
	RIGHT("right"),
	MENU("menu"),
	EXIT("exit"),
	MUTE("mute"),
	VOL_ADD("vol+"),
	VOL_SUB("vol-"),
	FOCUS_ADD("focus+"),
	FOCUS_SUB("focus-"),
	KEYSTONE_ADD("keystone+"),
	KEYSTONE_SUB("keystone-"),
	PIC_ADD("pic+"),
	PIC_SUB("pic-"),
	LIGHTNESS("lightness"),
	AUTO("auto"),
	COMPUTER("computer"),
	VIDEO("video"),
	PAUSE("pause"),
	PRE("pre"),
	NEXT("next");

	private final String key;

	ProjectorRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
