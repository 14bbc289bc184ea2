/*
 * Holds one image's id, relative URL, tag and full picUrl. It is the element type of Article's
 * thumbnail list, and none of its fields carry serialization annotations.
 */
package com.norvelor.live.entities;

/**
 * 图片
 * 
 */
public class ArticleImage {
	private Integer imgId;

	private String imgUrl;
	
	private Integer imgTag;
	private String picUrl; // 完全路径

	public Integer getImgId() {
		return imgId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setImgId(Integer imgId) {
		this.imgId = imgId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public Integer getImgTag() {
		return imgTag;
	}

	public void setImgTag(Integer imgTag) {
		this.imgTag = imgTag;
	}

	@Override
	public String toString() {
		// Labels the output "Image" and prints picUrl with a colon rather than an equals sign.
		return "Image [imgId=" + imgId + ", imgUrl=" + imgUrl + ", imgTag="
				+ imgTag + " picUrl:" + picUrl + "]";
	}
}
