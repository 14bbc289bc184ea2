/*
 * Declares one lookup from a program id string to an Article.
 */
package com.norvelor.live.http;

import com.norvelor.live.entities.Article;

/**
 * 直播吧
 */
public interface ArticleService {


	public Article getListAreaById(String programId) ;
}
