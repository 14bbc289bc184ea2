package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;

/**
 * A play source of an episode: mobile and pc address.
 */
public class Videos {
	@Expose
	private String url;
	@Expose
	private String pcurl;

	public String getUrl() {
		return url;
	}

	public String getPcurl() {
		return pcurl;
	}
}
