package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Key names sent to the device. */
public enum STBRemoteControlDataKey {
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
	CHANNEL_ADD("ch+"),
	CHANNEL_SUB("ch-"),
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
	STAR("star"),
	POUND("pound"),
	RED("red"),
	GREEN("green"),
	YELLOW("yellow"),
	BLUE("blue"),
	F1("f1"),
	F2("f2"),
	F3("f3"),
	F4("f4"),
	EPG("epg"),
	GUIDE("guide"),
	INFO("info"),
	INPUTMETHOD("inputmethod"),
	INTERACTIVE("interactive"),
	LIVE("live"),
	LOCATION("location"),
	LOOPPLAY("loopplay"),
	RECALL("recall"),
	SERVICE("service"),
	SET("set"),
	TRACK("track"),
	VOD("vod"),
	FAVOURITE("favourite"),
	PLAY("play"),
	FF("ff"),
	REW("rew"),
	PRE("pre"),
	NEXT("next");

	private final String key;

	STBRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
