/*
 * Holds an AppConfig plus four strings: appId, appSecret, androidPn and androidSign. Each string
 * starts with a built-in default that a setter can replace. equals and hashCode compare only the
 * four strings and leave appConfig out, so two instances with different configs but the same
 * strings are equal and hash alike. toString prints the four strings, appSecret included, and not
 * appConfig.
 */
package com.zalsatec.ykds.ctrl.model;

public class AppParams {
	
	/**
	 * Has no default, so getAppConfig returns null until setAppConfig is called.
	 */
	private AppConfig appConfig;
	
	private String appId="YOUR_APP_ID";
	
	private String appSecret="YOUR_APP_SECRET";
	
	private String androidPn = "com.pelvilix.live";
	
	private String androidSign  = "YOUR_ANDROID_SIGN";
	
	public AppConfig getAppConfig() {
		return appConfig;
	}

	public void setAppConfig(AppConfig appConfig) {
		this.appConfig = appConfig;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String getAndroidPn() {
		return androidPn;
	}

	public void setAndroidPn(String androidPn) {
		this.androidPn = androidPn;
	}

	public String getAndroidSign() {
		return androidSign;
	}

	public void setAndroidSign(String androidSign) {
		this.androidSign = androidSign;
	}

	/**
	 * Folds the four strings in the order androidPn, androidSign, appId, appSecret with the
	 * multiplier 31, counting a null string as 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((androidPn == null) ? 0 : androidPn.hashCode());
		result = prime * result + ((androidSign == null) ? 0 : androidSign.hashCode());
		result = prime * result + ((appId == null) ? 0 : appId.hashCode());
		result = prime * result + ((appSecret == null) ? 0 : appSecret.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// Each field check treats two nulls as equal and a null against a non-null as different,
		// and returns false at the first mismatch.
		AppParams other = (AppParams) obj;
		if (androidPn == null) {
			if (other.androidPn != null)
				return false;
		} else if (!androidPn.equals(other.androidPn))
			return false;
		if (androidSign == null) {
			if (other.androidSign != null)
				return false;
		} else if (!androidSign.equals(other.androidSign))
			return false;
		if (appId == null) {
			if (other.appId != null)
				return false;
		} else if (!appId.equals(other.appId))
			return false;
		if (appSecret == null) {
			if (other.appSecret != null)
				return false;
		} else if (!appSecret.equals(other.appSecret))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "AppParams [appId=" + appId + ", appSecret=" + appSecret
				+ ", androidPn=" + androidPn + ", androidSign=" + androidSign
				+ "]";
	}

	
	
}
