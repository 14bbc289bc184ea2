package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A Tencent weibo account: the weibo key and its open id.
 */
public class QQWeiboKey extends WeiboKey {
	@Expose
	@SerializedName("openid")
	private String openId;
	/** Same text as the serialized name of openId. */
	public static String OPEN_ID = "openid";

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
