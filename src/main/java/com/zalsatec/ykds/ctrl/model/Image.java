/*
 * Describes one picture for Gson mapping under the pic_url, img_src, img_tag and link keys, while
 * equals and hashCode rest only on imgUrl, the img_src value.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {

	private Integer imgId;
	
	@SerializedName("pic_url")
	@Expose
	private String picUrl;

	/** 图片路径*/
	@SerializedName("img_src")
	@Expose
	private String imgUrl;

	/** 图片所属标签 **/
	@SerializedName("img_tag")
	@Expose
	private Integer imgTag;
	
	/** 链接 **/
	@SerializedName("link")
	@Expose
	private String link;
	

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
	
	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		
		// Compares only imgUrl, so two images that differ in id, tag, link or pic_url still count
		// as equal; hashCode below hashes the same field so the two stay consistent.
		if (obj instanceof Image)
			return ((Image) obj).imgUrl.equals(imgUrl);
		else
			return false;
	}

	@Override
	public int hashCode() {
		return imgUrl == null ? 0 : imgUrl.hashCode();
	}

	@Override
	public String toString() {
		return "Image [imgId=" + imgId + ", imgUrl=" + imgUrl + ", imgTag="
				+ imgTag + " picUrl:" + picUrl + "]";
	}

}
