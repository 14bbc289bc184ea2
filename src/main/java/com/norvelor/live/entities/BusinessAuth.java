package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;

/**
 * A business authorization: its code and name.
 */
public class BusinessAuth {
	@Expose
	private String authCode;
	@Expose
	private String authName;

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getAuthName() {
		return authName;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}
}
