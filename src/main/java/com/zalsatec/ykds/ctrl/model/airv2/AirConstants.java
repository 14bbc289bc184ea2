package com.zalsatec.ykds.ctrl.model.airv2;

/**
 * The values of each air conditioner setting, in the order the buttons step through them; they
 * are the keys of the setting's map in rc_command. Mode: r cool, h heat, a auto, d dry, w fan.
 */
public class AirConstants {

	public static final String[] POWER = {"off", "on"};

	public static final String[] MODE = {"r", "h", "a", "d", "w"};

	public static final String[] SPEED = {"s0", "s1", "s2", "s3"};

	public static final String[] TEMP = {"16", "17", "18", "19", "20", "21", "22", "23", "24", "25",
			"26", "27", "28", "29", "30"};

	public static final String[] WINDU = {"u0", "u1"};

	public static final String[] WINDL = {"l0", "l1"};
}
