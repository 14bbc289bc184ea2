package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Display names of the keys, same constants as the matching key enum. */
public enum TVRemoteControlDataKeyCH {
	POWER("电源"),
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
	DIGIT("-/--"),
	AUDIOMODEL("伴音模式"),
	IMAGEMODEL("图像模式"),
	BROWSE("浏览"),
	CHILDLOCK("童锁"),
	DEL("删除"),
	FAVOURITE("喜爱"),
	INFO("信息"),
	NICAM("丽音"),
	SCREENSHOT("截屏"),
	SLEEP("睡眠"),
	SOUND("声音"),
	SPIN("旋转"),
	TIMER("定时"),
	TVSWAP("画中画"),
	TVSYS("制式"),
	ZOOM("缩放"),
	PLAY("播放"),
	PAUSE("暂停"),
	STOP("停止"),
	FF("快进"),
	REW("快退"),
	PRE("上一曲"),
	NEXT("下一曲");

	private final String key;

	TVRemoteControlDataKeyCH(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
