/*
 * Adds to WeiboKey one user id string, read from the JSON key "user", which SINA_USER also holds.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SinaWeiboKey extends WeiboKey {
	public static String SINA_USER = "user";
	@Expose
	@SerializedName("user")
	private String mWeiboUserId;

	public String getmWeiboUserId() {
		return mWeiboUserId;
	}

	public void setmWeiboUserId(String mWeiboUserId) {
		this.mWeiboUserId = mWeiboUserId;
	}
}
