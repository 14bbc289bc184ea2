/*
 * Host-screen contract: left-click handling, progress dialog show/hide, SinaWeiboAuth access and a
 * tab-host string.
 */
package com.norvelor.live.activity;

import com.norvelor.live.services.SinaWeiboAuth;

public interface ActivityInterface {
	public void onLeftClick();
	public void showProgressDialog();
	public void hideProgressDialog();
	public SinaWeiboAuth getSinaWeibo();
	public String getTabHost();
}
