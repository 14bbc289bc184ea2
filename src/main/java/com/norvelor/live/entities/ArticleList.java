package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * A page of program articles.
 */
public class ArticleList {
	@Expose
	private List<Article> dataList;

	public List<Article> getDataList() {
		return dataList;
	}
}
