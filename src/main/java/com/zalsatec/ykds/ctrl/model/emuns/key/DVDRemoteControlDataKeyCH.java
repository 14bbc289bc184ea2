package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Display names of the keys, same constants as the matching key enum. */
public enum DVDRemoteControlDataKeyCH {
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
	MUTE("静音"),
	VOLUME_ADD("音量+"),
	VOLUME_SUB("音量-"),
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
	MODE("模式"),
	SWICTH("开/关仓"),
	TITLE("标题"),
	PLAY("播放"),
	PAUSE("暂停"),
	STOP("停止"),
	FF("快进"),
	REW("快退"),
	PRE("上一曲"),
	NEXT("下一曲");

	private final String key;

	DVDRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
