package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Display names of the keys, same constants as the matching key enum. */
public enum BoxRemoteControlDataKeyCH {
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
	F1("F1"),
	F2("F2"),
	F3("F3"),
	F4("F4");

	private final String key;

	BoxRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
