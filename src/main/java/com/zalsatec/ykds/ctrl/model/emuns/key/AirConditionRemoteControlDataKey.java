package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Key names sent to the device. */
public enum AirConditionRemoteControlDataKey {
	AIRCON("aircon"),
	ON("on"),
	OFF("off"),
	MODE("mode"),
	SPEED("speed"),
	SWING_DIRECTION("swing_direction"),
	SWING_SWTICH("swing_swtich"),
	T_UP("t_up"),
	T_DOWN("t_down"),
	F1("f1"),
	F2("f2"),
	F3("f3"),
	F4("f4");

	private final String key;

	AirConditionRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
