package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;

/**
 * The picture address of a photo result.
 */
public class ImgResult {
	@Expose
	private String img;

	public String getImg() {
		return img;
	}
}
