/*
 * Pairs an image string read from img_big with an integer tag read from img_tag. Equality and
 * hashing compare both. The no-argument constructor leaves both at their defaults for Gson or
 * setters to fill.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecommendColumnImg implements java.io.Serializable {
	@Expose
	@SerializedName("img_big")
	private String imgBig;
	/**
	 * As a primitive int, a missing img_tag yields 0, which cannot be told apart from an explicit
	 * 0.
	 */
	@Expose
	@SerializedName("img_tag")
	private int imgTag;
	
	public RecommendColumnImg() {
		
	}
	
	/**
	 * Takes the tag first and the image string second, the reverse of field order. Because the
	 * types differ, swapped arguments fail to compile.
	 */
	public RecommendColumnImg(int imgTag, String imgBig){
		this.imgBig = imgBig;
		this.imgTag = imgTag;
	}
	
	public String getImgBig() {
		return imgBig;
	}
	public void setImgBig(String imgBig) {
		this.imgBig = imgBig;
	}
	public int getImgTag() {
		return imgTag;
	}
	public void setImgTag(int imgTag) {
		this.imgTag = imgTag;
	}
	@Override
	public String toString() {
		// The printed label reads "CurrColumnImg", not this class's name, which matters when
		// searching logs.
		return "CurrColumnImg [imgBig=" + imgBig + ", imgTag=" + imgTag + "]";
	}
	/**
	 * Worked example: with imgBig null and imgTag 2, the result is 31 * 1 + 0 = 31, then 31 * 31 +
	 * 2 = 963.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((imgBig == null) ? 0 : imgBig.hashCode());
		result = prime * result + imgTag;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RecommendColumnImg other = (RecommendColumnImg) obj;
		if (imgBig == null) {
			if (other.imgBig != null)
				return false;
		} else if (!imgBig.equals(other.imgBig))
			return false;
		if (imgTag != other.imgTag)
			return false;
		return true;
	}
	
	

	
}
