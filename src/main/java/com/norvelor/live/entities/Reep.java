/*
 * Holds one related-episode entry read from JSON, made up of an id, a name and an Epimg image
 * object. equals and hashCode both use all three fields, so entries that are equal always produce
 * the same hash and work as keys in hashed collections and in List.equals.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reep {
	@Expose
	@SerializedName("ep_id")
	private int mEpId;
	/**
	 * Read from the key "ep_name" although the field is called mPgmName.
	 */
	@Expose
	@SerializedName("ep_name")
	private String mPgmName;
	@Expose
	@SerializedName("ep_img")
	private Epimg mPgmImgs;
	public int getEpId() {
		return mEpId;
	}
	public void setEpId(int mEpId) {
		this.mEpId = mEpId;
	}
	public String getPgmName() {
		return mPgmName;
	}
	public void setPgmName(String mPgmName) {
		this.mPgmName = mPgmName;
	}
	public Epimg getPgmImgs() {
		return mPgmImgs;
	}
	public void setPgmImgs(Epimg mPgmImgs) {
		this.mPgmImgs = mPgmImgs;
	}
	@Override
	public String toString() {
		return "Reep [mEpId=" + mEpId + ", mPgmName=" + mPgmName + ", mPgmImgs="
				+ mPgmImgs + "]";
	}
	@Override
	public int hashCode() {
		// Starting from 1, each field is folded in as 31 times the running result plus the field's
		// hash, with 0 for null; for mEpId 2 and both others null this gives 33, then 1023, then
		// 31713.
		final int prime = 31;
		int result = 1;
		result = prime * result + mEpId;
		result = prime * result + ((mPgmImgs == null) ? 0 : mPgmImgs.hashCode());
		result = prime * result + ((mPgmName == null) ? 0 : mPgmName.hashCode());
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
		Reep other = (Reep) obj;
		if (mEpId != other.mEpId)
			return false;
		// Two null images count as equal; otherwise Epimg's own equals decides.
		if (mPgmImgs == null) {
			if (other.mPgmImgs != null)
				return false;
		} else if (!mPgmImgs.equals(other.mPgmImgs))
			return false;
		if (mPgmName == null) {
			if (other.mPgmName != null)
				return false;
		} else if (!mPgmName.equals(other.mPgmName))
			return false;
		return true;
	}
	
	
}
