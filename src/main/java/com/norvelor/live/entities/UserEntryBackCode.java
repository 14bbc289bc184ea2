package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;

/**
 * The answer of the user-entry server to an update.
 */
public class UserEntryBackCode {
	@Expose
	private int ret_code;
	@Expose
	private String ret_msg;

	public int getRet_code() {
		return ret_code;
	}

	public String getRet_msg() {
		return ret_msg;
	}
}
