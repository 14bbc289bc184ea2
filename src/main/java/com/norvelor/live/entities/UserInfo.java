package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A signed-in user as the login server answers it; the static names are the keys it is kept under (DataUtils.pelvilixOauth).
 */
public class UserInfo {
	@Expose
	private String uid;
	@Expose
	private String userName;
	@Expose
	private String password;
	@Expose
	private String nickname;
	@Expose
	private String face;
	@Expose
	@SerializedName("cookie_auth")
	private String cookId;
	@Expose
	private String g_a;
	@Expose
	private String g_b;
	@Expose
	private int setPsw;
	@Expose
	private String error;
	public static final String UID = "uid";
	public static final String USER_NAME = "user_name";
	public static final String USER_PASSWORD = "user_password";
	public static final String USER_FACENAME = "user_facename";
	public static final String USER_ICO = "user_ico";
	public static final String COOKIE_AUTH = "cookie_auth";
	public static final String GIZ_A = "giz_a";
	public static final String GIZ_B = "giz_b";
	public static final String CURRENT_DATE = "current_date";

	public String getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getCookId() {
		return cookId;
	}

	public void setCookId(String cookId) {
		this.cookId = cookId;
	}

	public String getG_a() {
		return g_a;
	}

	public void setG_a(String g_a) {
		this.g_a = g_a;
	}

	public String getG_b() {
		return g_b;
	}

	public void setG_b(String g_b) {
		this.g_b = g_b;
	}

	public int getSetPsw() {
		return setPsw;
	}

	public String getError() {
		return error;
	}
}
