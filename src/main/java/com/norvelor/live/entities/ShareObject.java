package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * What a share screen sends: title, text, link and picture; the program share links also carry the program and weibo pages.
 */
public class ShareObject implements Serializable {
	@Expose
	private String title;
	@Expose
	private String content;
	@Expose
	private String url;
	@Expose
	private String imgUrl;
	@Expose
	private String pgmUrl;
	@Expose
	private String wbUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getPgmUrl() {
		return pgmUrl;
	}

	public String getWbUrl() {
		return wbUrl;
	}
}
