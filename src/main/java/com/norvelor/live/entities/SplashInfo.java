/*
 * Groups an Activity, a LanmuInfo and an auth-pass flag into one object with plain accessors. None
 * of its fields is mapped from JSON.
 */
package com.norvelor.live.entities;

import android.app.Activity;

public class SplashInfo {
	/**
	 * Holds a strong reference to the Activity for as long as this object is reachable.
	 */
	private Activity act;
	private LanmuInfo lanmuInfo;
	private boolean authPass;
	
	public Activity getAct() {
		return act;
	}
	public void setAct(Activity act) {
		this.act = act;
	}
	public LanmuInfo getLanmuInfo() {
		return lanmuInfo;
	}
	public void setLanmuInfo(LanmuInfo lanmuInfo) {
		this.lanmuInfo = lanmuInfo;
	}
	public boolean isAuthPass() {
		return authPass;
	}
	public void setAuthPass(boolean authPass) {
		this.authPass = authPass;
	}

	
}
