package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Display names of the keys, same constants as the matching key enum. */
public enum STBRemoteControlDataKeyCH {
	POWER("电源"),
	TVPOWER("电视电源"),
	BOOT("主页"),
	SIGNAL("信号源"),
	OK("确定"),
	UP("上"),
	DOWN("下"),
	LEFT("左"),
	RIGHT("右"),
	MENU("菜单"),
	BACK("返回"),
	EXIT("退出"),
	MUTE("静音"),
	VOLUME_ADD("音量+"),
	VOLUME_SUB("音量-"),
	CHANNEL_ADD("频道+"),
	CHANNEL_SUB("频道-"),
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
	STAR("*"),
	POUND("#"),
	RED("红"),
	GREEN("绿"),
	YELLOW("黄"),
	BLUE("蓝"),
	F1("F1"),
	F2("F2"),
	F3("F3"),
	F4("F4"),
	EPG("节目单"),
	GUIDE("导视"),
	INFO("信息"),
	INPUTMETHOD("输入法"),
	INTERACTIVE("互动"),
	LIVE("直播"),
	LOCATION("定位"),
	LOOPPLAY("轮播"),
	RECALL("回看"),
	SERVICE("服务"),
	SET("设置"),
	TRACK("声道"),
	VOD("点播"),
	FAVOURITE("喜爱"),
	PLAY("播放"),
	FF("快进"),
	REW("快退"),
	PRE("上一曲"),
	NEXT("下一曲");

	private final String key;

	STBRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
