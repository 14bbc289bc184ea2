package com.norvelor.live.entities;

import android.graphics.drawable.Drawable;

/**
 * An installed app a share can go to: its label, icon and the activity that takes the share.
 */
public class PackageInfoDIY {
	private String activityInfoName;
	private String activityInfoPackageName;
	private String info;
	private Drawable drawable;

	public String getActivityInfoName() {
		return activityInfoName;
	}

	public void setActivityInfoName(String activityInfoName) {
		this.activityInfoName = activityInfoName;
	}

	public String getActivityInfoPackageName() {
		return activityInfoPackageName;
	}

	public void setActivityInfoPackageName(String activityInfoPackageName) {
		this.activityInfoPackageName = activityInfoPackageName;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
}
