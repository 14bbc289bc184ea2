package com.zalsatec.ykds.sys.service;

import android.app.Activity;
import android.view.View;

/**
 * The signed-in user as the customized build provides it.
 */
public interface IUser {

	void initSettingViewAndSetListener(Activity activity, View[] views);

	void feedBackOnClick();

	boolean isLogin();

	String getUserID();

	String getCookieID();

	String getUserName();

	boolean isCalvirioLogin();
}
