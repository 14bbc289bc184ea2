package com.norvelor.live.news.entities;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * A news subject (topic): its texts, picture, share link and news.
 */
public class NewsSubjectResult {
	@Expose
	private String name;
	@Expose
	private String desc;
	@Expose
	private String img;
	@Expose
	private String shareLink;
	@Expose
	private int total;
	@Expose
	private List<News> listNews;

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getImg() {
		return img;
	}

	public String getShareLink() {
		return shareLink;
	}

	public int getTotal() {
		return total;
	}

	public List<News> getListNews() {
		return listNews;
	}
}
