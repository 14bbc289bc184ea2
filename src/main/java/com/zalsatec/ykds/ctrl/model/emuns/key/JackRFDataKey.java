package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Key names sent to the device. */
public enum JackRFDataKey {
	POWER("power"),
	ON("on"),
	OFF("off"),
	ON1("on1"),
	OFF1("off1"),
	ON2("on2"),
	OFF2("off2"),
	ON3("on3"),
	OFF3("off3"),
	ON4("on4"),
	OFF4("off4"),
	ON5("on5"),
	OFF5("off5"),
	LIGHT("light"),
	LIGHTEN("lighten"),
	DIMMING("dimming"),
	COOLLIGHT("coollight"),
	WARMLGIHT("warmlgiht"),
	HIGH("high"),
	MID("mid"),
	LOW("low"),
	STOP("stop"),
	H1("h1"),
	H2("h2"),
	H4("h4"),
	H8("h8"),
	BIND_GFSK("bind_gfsk"),
	RESET_GFSK("reset_gfsk");

	private final String key;

	JackRFDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
