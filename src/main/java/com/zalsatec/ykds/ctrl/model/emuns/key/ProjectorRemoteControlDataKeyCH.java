package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Display names of the keys, same constants as the matching key enum. */
public enum ProjectorRemoteControlDataKeyCH {
	POWER("电源"),
	POWEROFF("关机"),
	BOOT("主页"),
	SIGNAL("信号源"),
	OK("确定"),
	UP("上"),
	DOWN("下"),
	LEFT("左"),
	RIGHT("右"),
	MENU("菜单"),
	EXIT("退出"),
	MUTE("静音"),
	VOL_ADD("音量+"),
	VOL_SUB("音量-"),
	FOCUS_ADD("聚焦+"),
	FOCUS_SUB("聚焦-"),
	KEYSTONE_ADD("梯形+"),
	KEYSTONE_SUB("梯形-"),
	PIC_ADD("画面+"),
	PIC_SUB("画面-"),
	LIGHTNESS("亮度"),
	AUTO("自动"),
	COMPUTER("电脑"),
	VIDEO("视频"),
	PAUSE("暂停"),
	PRE("上一曲"),
	NEXT("下一曲");

	private final String key;

	ProjectorRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
