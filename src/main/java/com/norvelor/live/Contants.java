package com.norvelor.live;

/**
 * The older files' constants: all that com.common.Contants holds, and the few it no longer has.
 */
public class Contants extends com.common.Contants {
	/** app_channel of the build that leaves a control screen at once on "home". */
	public static final String ZHONG_YAN = "zhongyan";

	/** Release names of the builds; Utility.isTianweiVersion matches index 1. */
	public static final String[] APPLICATION_NAME_COLLECTION = { "pelvilix", "tianwei" };

	/** The last code read from (or to be sent to) the remote-control hardware, as text. */
	public static String dataByte;
}
