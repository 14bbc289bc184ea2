package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;

/**
 * The live play address of a channel.
 */
public class TvPlayUrl {
	@Expose
	private String playurl;

	public String getPlayurl() {
		return playurl;
	}
}
