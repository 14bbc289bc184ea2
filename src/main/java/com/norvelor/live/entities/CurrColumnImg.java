/*
 * Has the same shape as ChannleNowPlay, but Gson reads the image from img_src into a field named
 * imgBig. Equality and hashing use imgBig and imgTag, and a null imgBig is handled in both.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrColumnImg {
	@Expose
	@SerializedName("img_tag")
	private int imgTag;
	/**
	 * The JSON key is img_src even though the field and accessors are named imgBig.
	 */
	@Expose
	@SerializedName("img_src")
	private String imgBig;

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
		return "CurrColumnImg [imgBig=" + imgBig + ", imgTag=" + imgTag + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null imgBig contributes 0; with a null image and tag 1 the result is 31*31+1 = 962.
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
		// The exact-class check keeps subclass instances from comparing equal.
		if (getClass() != obj.getClass())
			return false;
		CurrColumnImg other = (CurrColumnImg) obj;
		// Two null images match; otherwise String.equals decides before the tags are compared.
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
