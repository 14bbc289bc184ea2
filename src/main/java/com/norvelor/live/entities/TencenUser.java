package com.norvelor.live.entities;

/**
 * A Tencent weibo user as its user-info answer gives it (email, openid, nick, name, sex).
 */
public class TencenUser {
	private String email;
	private String openid;
	private String nick;
	private String name;
	private String sex;
	private String accessToken;
	private String expiresIn;
	private String faceUrl;

	public TencenUser(String email, String openid, String nick, String name, String sex) {
		this.email = email;
		this.openid = openid;
		this.nick = nick;
		this.name = name;
		this.sex = sex;
	}

	public String getOpenid() {
		return openid;
	}

	public String getNick() {
		return nick;
	}

	public String getName() {
		return name;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getExpiresIn() {
		return expiresIn;
	}

	public String getFaceUrl() {
		return faceUrl;
	}
}
