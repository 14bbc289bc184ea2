package com.norvelor.live.news.entities;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * A page of the news list: the news and how many there are in all.
 */
public class NewsResult {
	@Expose
	private int total;
	@Expose
	private int size;
	@Expose
	private List<News> listNews;

	public int getTotal() {
		return total;
	}

	public int getSize() {
		return size;
	}

	public List<News> getListNews() {
		return listNews;
	}
}
