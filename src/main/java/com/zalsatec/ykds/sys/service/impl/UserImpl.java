/*
 * User service with no login. Every status or identity query returns false or "", and the only
 * real work is hiding three settings rows.
 */
package com.zalsatec.ykds.sys.service.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalsatec.ykds.sys.service.IUser;

public class UserImpl implements IUser {

	public UserImpl(Context model){
		
	}
	/**
	 * Each of the three tags "mHdPriority", "mProviderEdit" and "mChannelEdit" must be present
	 * among views, on a RelativeLayout. A missing one leaves its variable null and makes the
	 * matching setVisibility call throw NullPointerException.
	 */
	@Override
	public void initSettingViewAndSetListener(Activity context, View[] views) {
		RelativeLayout mHdPrioritySetView = null;
		RelativeLayout mProviderEdit = null;
		RelativeLayout mChannelEdit = null;
		// Each view's tag must be non-null, or getTag().equals throws. If two views share a tag,
		// the later one wins.
		for (View v : views) {
			if (v.getTag().equals("mHdPriority")) {
				mHdPrioritySetView = (RelativeLayout) v;
			}
			if (v.getTag().equals("mProviderEdit")) {
				mProviderEdit = (RelativeLayout) v;
			}
			if (v.getTag().equals("mChannelEdit")) {
				mChannelEdit = (RelativeLayout) v;
			}
		}
		mHdPrioritySetView.setVisibility(View.GONE);
		mProviderEdit.setVisibility(View.GONE);
		mChannelEdit.setVisibility(View.GONE);
		
	}
	@Override
	public void feedBackOnClick() {
		
	}
	@Override
	public boolean isLogin() {
		return false;
	}
	@Override
	public String getUserID() {
		return "";
	}
	@Override
	public String getCookieID() {
		return "";
	}
	@Override
	public String getUserName() {
		return "";
	}
	@Override
	public boolean isCalvirioLogin() {
		return false;
	}

}
