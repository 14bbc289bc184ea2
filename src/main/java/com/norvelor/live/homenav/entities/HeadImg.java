package com.norvelor.live.homenav.entities;

import com.google.gson.annotations.Expose;

/**
 * A headline picture of the home page: its title, picture and the home tag (lId) it opens.
 */
public class HeadImg {
	@Expose
	private String title;
	@Expose
	private String img;
	@Expose
	private int lId;

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public int getlId() {
		return lId;
	}
}
