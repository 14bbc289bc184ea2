package com.norvelor.live.services;

import android.app.Activity;
import android.os.Bundle;

import com.norvelor.live.entities.LoginObject;

/**
 * WeChat sign-in of the older screens: keeps what a sign-in was started for and takes WeChat's
 * answer. No account exchange for the answer is part of this build, so the user stays signed out
 * and the WeChat callback screen is closed.
 */
public class WeixinAuth {
	private static WeixinAuth instance;
	private Activity mActivity;
	private LoginObject mLoginObj;

	private WeixinAuth() {
	}

	/** The sign-in helper, now working for this activity. */
	public static synchronized WeixinAuth getInstance(Activity activity) {
		if (instance == null) {
			instance = new WeixinAuth();
		}
		instance.mActivity = activity;
		return instance;
	}

	public void setLoginObj(LoginObject loginObj) {
		mLoginObj = loginObj;
	}

	/**
	 * WeChat's answer to a sign-in, holding its "code".
	 */
	public void onComplete(Bundle values) {
		mLoginObj = null;
		if (mActivity != null) {
			mActivity.finish();
		}
	}
}
