package com.norvelor.live.services;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.norvelor.live.utils.DataUtils;

/**
 * Sina weibo sign-in of the older screens. The Sina SDK is not part of this build, so a sign-in
 * can never be made: sinaAuth reports it as cancelled, and only a binding stored earlier counts.
 */
public class SinaWeiboAuth {
	private final Activity mActivity;
	private CustWeiboAuthListener mListener;

	public SinaWeiboAuth(Activity activity, Handler handler, int type) {
		mActivity = activity;
	}

	/**
	 * True when a Sina binding that has not expired is stored for the user.
	 */
	public boolean getAuth() {
		return DataUtils.isExpiresIn(mActivity, "sina");
	}

	public void sinaAuth() {
		if (mListener != null) {
			mListener.onCancel();
		}
	}

	public void setCustWeiboAuth(CustWeiboAuthListener listener) {
		mListener = listener;
	}

	/**
	 * The result of the Sina sign-in screen; without the SDK there is none to take.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	public interface CustWeiboAuthListener {
		void onComplete(Bundle values);

		void onCancel();
	}
}
