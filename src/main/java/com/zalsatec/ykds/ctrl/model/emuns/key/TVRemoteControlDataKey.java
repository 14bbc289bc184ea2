package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Key names sent to the device. */
public enum TVRemoteControlDataKey {
	POWER("power"),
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
	DIGIT("digit"),
	AUDIOMODEL("audiomodel"),
	IMAGEMODEL("imagemodel"),
	BROWSE("browse"),
	CHILDLOCK("childlock"),
	DEL("del"),
	FAVOURITE("favourite"),
	INFO("info"),
	NICAM("nicam"),
	SCREENSHOT("screenshot"),
	SLEEP("sleep"),
	SOUND("sound"),
	SPIN("spin"),
	TIMER("timer"),
	TVSWAP("tvswap"),
	TVSYS("tvsys"),
	ZOOM("zoom"),
	PLAY("play"),
	PAUSE("pause"),
	STOP("stop"),
	FF("ff"),
	REW("rew"),
	PRE("pre"),
	NEXT("next");

	private final String key;

	TVRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
