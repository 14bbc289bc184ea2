package com.norvelor.live.ugc.entities;

import com.google.gson.annotations.Expose;

/**
 * A column manuscripts can be sent to.
 */
public class UGCLanmu {
	@Expose
	private int id;
	@Expose
	private String name;
	@Expose
	private String img;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}
}
