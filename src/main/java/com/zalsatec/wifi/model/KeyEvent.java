package com.zalsatec.wifi.model;

/**
 * A message pushed to the companion app on a TV box: its kind (keycode) and its content.
 */
public class KeyEvent {
	/** Kind of a message that pushes content (an app entry) to the box. */
	public static final int KEYEVENT_PUSH_MSG = 1;

	private int keycode;
	private String keyvalue;

	public void setKeycode(int keycode) {
		this.keycode = keycode;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}
}
