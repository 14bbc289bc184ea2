package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A weibo account bound to a user: token, expiry (seconds) and when it was bound; the static names are its JSON names.
 */
public class WeiboKey {
	@Expose
	@SerializedName("uid")
	private String uId;
	@Expose
	@SerializedName("access_token")
	private String token;
	@Expose
	@SerializedName("expires_in")
	private String expires;
	@Expose
	@SerializedName("login_time")
	private long loginTime;
	public static String U_ID = "uid";
	public static String ACCESS_TOKEN = "access_token";
	public static String EXPIRES_IN = "expires_in";
	public static String LOGIN_TIME = "login_time";

	public String getuId() {
		return uId;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getExpires() {
		return expires;
	}

	public void setExpires(String expires) {
		this.expires = expires;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}
}
