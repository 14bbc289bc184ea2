package com.zalsatec.ykds.ctrl.wifi.smarttv;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A content app the platform assigned to a smart TV, by its app id.
 */
public class WifiTvAppContent implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("tv_appid")
	private int tvAppid;

	public int getTvAppid() {
		return tvAppid;
	}
}
