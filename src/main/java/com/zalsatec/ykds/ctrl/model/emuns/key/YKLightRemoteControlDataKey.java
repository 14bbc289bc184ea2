package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Key names sent to the device. */
public enum YKLightRemoteControlDataKey {
	POWER("power"),
	POWEROFF("poweroff"),
	WPOWER("wpower"),
	WPOWEROFF("wpoweroff"),
	LIGHTNESS("lightness"),
	LIGHTNESS_ADD("lightness+"),
	LIGHTNESS_SUB("lightness-"),
	LIGHTNESS_SHOW("lightness_show"),
	CT_ADD("ct+"),
	CT_SUB("ct-"),
	SN1("sn1"),
	SN2("sn2"),
	SN3("sn3"),
	SN4("sn4"),
	SN1_S("sn1_s"),
	SN2_S("sn2_s"),
	SN3_S("sn3_s"),
	SN4_S("sn4_s"),
	TIMER("timer");

	private final String key;

	YKLightRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
