package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;

/**
 * An interactive guessing entry; tag lists the ids of the tags it belongs to.
 */
public class Guessing {
	@Expose
	private String title;
	@Expose
	private String tag;
	@Expose
	private String links;
	@Expose
	private String advert;
	@Expose
	private String poster;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTag() {
		return tag;
	}

	public String getLinks() {
		return links;
	}

	public String getAdvert() {
		return advert;
	}

	public String getPoster() {
		return poster;
	}
}
