package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Key names sent to the device. */
public enum DVDRemoteControlDataKey {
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
	MUTE("mute"),
	VOLUME_ADD("vol+"),
	VOLUME_SUB("vol-"),
	ONE("1"),
	TWO("2"),
	THREE("3"),
	FOUR("4"),
	FIVE("5"),
	SIX("6"),
	SEVEN("7"),
	EIGHT("8"),
	NINE("9"),
	ZERO("0"),
	MODE("mode"),
	SWICTH("swicth"),
	TITLE("title"),
	PLAY("play"),
	PAUSE("pause"),
	STOP("stop"),
	FF("ff"),
	REW("rew"),
	PRE("pre"),
	NEXT("next");

	private final String key;

	DVDRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
