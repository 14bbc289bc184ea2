package com.zalsatec.ykds.sys.utils;

/**
 * The older screens' name of the app's static helpers; all of them live in com.common.Utility.
 */
public class Utility extends com.common.Utility {

	protected Utility() {
	}
}
