package com.zalsatec.ykds.ctrl.wifi.smarttv;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A content group of a smart-TV app (one tab): its category id and its name.
 */
public class WifiContentStyle implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("cat_id")
	private int cid;

	@Expose
	private String name;

	public int getCid() {
		return cid;
	}

	public String getName() {
		return name;
	}
}
