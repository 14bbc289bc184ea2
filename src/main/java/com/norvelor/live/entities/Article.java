/*
 * Holds one news item that Gson fills from JSON keys such as cid, title, content, video, image and
 * images. Two articles count as the same when their ids match as strings; equals and hashCode both
 * compare String.valueOf of the id. The single thumbnail URL is also what the AdverInterface
 * method returns.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norvelor.live.weiget.waterfall.view.AdverInterface;

import java.util.List;

/**
 * 资讯实体
 * 
 * 
 */

public class Article implements AdverInterface{
	/**
	 * The JSON key cid supplies the article id that equals and hashCode depend on.
	 */
	@Expose
	@SerializedName("cid")
	private String articleId;// 新闻编号
	@Expose
	@SerializedName("title")
	private String articleTitle;// 新闻标题
	@Expose
	@SerializedName("content")
	private String articleContent;// 新闻内容
	@Expose
	@SerializedName("expansion_type")
	private String articleType;// 附加类型
	@Expose
	@SerializedName("from_url")
	private String articleFromUrl;// 原始连接
	@Expose
	@SerializedName("video")
	private String articleVideo;// 视频内容
	@Expose
	@SerializedName("image")
	private String thumbnailImage;// 非多图时的缩略图
	/**
	 * Each list element is an ArticleImage, which carries no JSON annotations of its own.
	 */
	@Expose
	@SerializedName("images")
	private List<ArticleImage> thumbnailImages;// 缩略图集合
	
	public String getThumbnailImage() {
		return thumbnailImage;
	}
	public void setThumbnailImage(String thumbnailImage) {
		this.thumbnailImage = thumbnailImage;
	}
	public List<ArticleImage> getThumbnailImages() {
		return thumbnailImages;
	}
	public void setThumbnailImages(List<ArticleImage> thumbnailImages) {
		this.thumbnailImages = thumbnailImages;
	}
	public String getArticleFromUrl() {
		return articleFromUrl;
	}
	public void setArticleFromUrl(String articleFromUrl) {
		this.articleFromUrl = articleFromUrl;
	}
	public String getArticleVideo() {
		return articleVideo;
	}
	public void setArticleVideo(String articleVideo) {
		this.articleVideo = articleVideo;
	}
	public String getArticleType() {
		return articleType;
	}
	public void setArticleType(String articleType) {
		this.articleType = articleType;
	}
	public String getArticleId() {
		return articleId;
	}
	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}
	public String getArticleTitle() {
		return articleTitle;
	}
	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}
	public String getArticleContent() {
		return articleContent;
	}
	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof Article){
			// String.valueOf turns a null id into "null", so two articles that both lack an id
			// compare equal.
			return String.valueOf(((Article)o).getArticleId()).equals(String.valueOf(this.getArticleId()));
		}
		// For an object that is not an Article, the comparison falls back to Object identity.
		return super.equals(o);
	}
	@Override
	public int hashCode() {
		// Hashes the same string that equals compares, so equal articles land in the same hash
		// bucket.
		return String.valueOf(this.getArticleId()).hashCode();
	}
	@Override
	public String getTaobaoSrcUrl() {
		// Returns the single thumbnailImage, not an entry from thumbnailImages.
		return thumbnailImage;
	}
	@Override
	public String toString() {
		// The image list is printed through each element's toString.
		return "Article [articleId=" + articleId + ", articleTitle="
				+ articleTitle + ", articleContent=" + articleContent
				+ ", articleType=" + articleType + ", articleFromUrl="
				+ articleFromUrl + ", articleVideo=" + articleVideo
				+ ", thumbnailImage=" + thumbnailImage + ", thumbnailImages="
				+ thumbnailImages + "]";
	}

}
