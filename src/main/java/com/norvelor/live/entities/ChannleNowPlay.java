/*
 * Holds one image of a channel's current programme, read from img_tag and img_big; ChannelInfo
 * keeps a list of these. Equality and hashing both use the tag and the image string, with a null
 * image handled in each.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChannleNowPlay {
	@Expose
	@SerializedName("img_tag")
	private int mStyleTag;
	@Expose
	@SerializedName("img_big")
	private String mStyleImg;
	
	public String getStyleImg() {
		return mStyleImg;
	}

	public void setStyleImg(String mStyleImg) {
		this.mStyleImg = mStyleImg;
	}

	public int getStyleTag() {
		return mStyleTag;
	}

	public void setStyleTag(int mStyleTag) {
		this.mStyleTag = mStyleTag;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null image contributes 0; with a null image and tag 2 the result is 31*(31*1+0)+2 =
		// 963.
		result = prime * result
				+ ((mStyleImg == null) ? 0 : mStyleImg.hashCode());
		result = prime * result + mStyleTag;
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
		ChannleNowPlay other = (ChannleNowPlay) obj;
		// Two null images count as equal; otherwise String.equals decides.
		if (mStyleImg == null) {
			if (other.mStyleImg != null)
				return false;
		} else if (!mStyleImg.equals(other.mStyleImg))
			return false;
		if (mStyleTag != other.mStyleTag)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "ChannleNowPlay [mStyleImg=" + mStyleImg + ", mStyleTag="
				+ mStyleTag + "]";
	}



}
