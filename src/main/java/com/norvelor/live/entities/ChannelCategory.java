package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A channel category of the channel class list.
 */
public class ChannelCategory {
	@Expose
	@SerializedName("cat_id")
	private int categoryId;
	@Expose
	private String categoryName;

	public int getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}
}
