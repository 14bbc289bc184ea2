package com.zalsatec.ykds.ctrl.model.emuns.key;

/** Key names sent to the device. */
public enum MpeDataKey {
	STOP("stop"),
	HEADRISE("headrise"),
	HEADDROP("headdrop"),
	LEGHRISE("leghrise"),
	LEGDROP("legdrop"),
	FEETRISE("feetrise"),
	FEETDROP("feetdrop"),
	HEAD_ADD("head+"),
	HEAD_SUB("head-"),
	LEG_ADD("leg+"),
	LEG_SUB("leg-"),
	FEET_ADD("feet+"),
	FEET_SUB("feet-"),
	HEADRELAXON("headrelaxon"),
	HEADRELAXOFF("headrelaxoff"),
	FEETRELAXON("feetrelaxon"),
	FEETRELAXOFF("feetrelaxoff"),
	LIGHTON("lighton"),
	LIGHTOFF("lightoff"),
	MODE1("mode1"),
	MODE2("mode2"),
	MODE3("mode3"),
	MIN10("min10"),
	MIN20("min20"),
	MIN30("min30"),
	FLAT("flat"),
	DEEPSLEEP("deepsleep"),
	SLEEPAID("sleepaid"),
	RELAX("relax"),
	ARDER("arder"),
	OFFICE("office"),
	YOGA("yoga"),
	FLAT_SAVE("flat_save"),
	DEEPSLEEP_SAVE("deepsleep_save"),
	SLEEPAID_SAVE("sleepaid_save"),
	RELAX_SAVE("relax_save"),
	ARDER_SAVE("arder_save"),
	WORK_SAVE("work_save");

	private final String key;

	MpeDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
