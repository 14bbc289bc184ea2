/*
 * Serializable Gson model for one thumbnail: an image URL plus an integer tag, read from the JSON
 * keys thumb_url and img_tag. Expose only matters when Gson is set to exclude fields without it.
 * Equality and hash code use both fields, so two instances with the same URL and tag are equal and
 * hash alike.
 */
package com.zalsatec.ykds.ctrl.wifi.smarttv;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WifiThumbImg implements Serializable {
	private static final long serialVersionUID = 1L;
	@SerializedName("thumb_url")
	@Expose
	private String thumb_url;
	@SerializedName("img_tag")
	@Expose
	private int img_tag;

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public int getImg_tag() {
		return img_tag;
	}

	public void setImg_tag(int img_tag) {
		this.img_tag = img_tag;
	}

	@Override
	public int hashCode() {
		// With img_tag 2 and a null URL, result becomes 31*1+2 = 33 and then 31*33+0 = 1023.
		final int prime = 31;
		int result = 1;
		result = prime * result + img_tag;
		result = prime * result
				+ ((thumb_url == null) ? 0 : thumb_url.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means a subclass instance never equals a WifiThumbImg.
		if (getClass() != obj.getClass())
			return false;
		WifiThumbImg other = (WifiThumbImg) obj;
		if (img_tag != other.img_tag)
			return false;
		// Two null URLs count as equal; a null and a non-null URL do not.
		if (thumb_url == null) {
			if (other.thumb_url != null)
				return false;
		} else if (!thumb_url.equals(other.thumb_url))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "WifiThumbImg [thumb_url=" + thumb_url + ", img_tag=" + img_tag
				+ "]";
	}
	
}
