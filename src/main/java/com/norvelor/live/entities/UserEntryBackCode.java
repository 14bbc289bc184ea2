package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;

/**
 * The answer of the user-entry server to an update.
 */
public class UserEntryBackCode {
	@Expose
	private String ret_code;
	@Expose
	private String ret_msg;

	public String getRet_code() {
		return ret_code;
	}

	public String getRet_msg() {
		return ret_msg;
	}
}
