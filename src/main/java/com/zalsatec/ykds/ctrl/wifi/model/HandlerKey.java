/*
 * Declares four enum constants, ordered from zero to three.
 */
package com.zalsatec.ykds.ctrl.wifi.model;

public enum HandlerKey {
	TIMER_TEXT,
	START_TIMER,
	SUCCESSFUL,
	FAILED;
}
