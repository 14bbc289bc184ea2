/*
 * Holds the details of one show episode read from JSON. These include its vid, name, id, share
 * link, hotness, image, its video list, related episodes (Reep), extensions, a "more" object and
 * two flags. equals and hashCode compare the same nine values field by field, so equal objects
 * always hash alike. mEpId, mIsextend and mIsguess are left out of equals, hashCode and toString.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShowDetails {
	@Expose
	@SerializedName("vid")
	private String mVid;
	@Expose
	@SerializedName("ep_name")
	private String mEpName;

	@Expose
	@SerializedName("ep_id")
	private int mEpId;
	@Expose
	@SerializedName("share_links")
	private String mShareLinks;
	/**
	 * Stored as a float, and compared through its bit pattern rather than with ==.
	 */
	@Expose
	@SerializedName("ep_hot")
	private float mEpHot;
	@Expose
	@SerializedName("ep_img")
	private Epimg mEpimgs;
	@Expose
	@SerializedName("videos")
	private List<Videos> mVideos;
	/**
	 * Related episodes from "re_ep", each compared and hashed through Reep's own methods.
	 */
	@Expose
	@SerializedName("re_ep")
	private List<Reep> mReeps;
	@Expose
	@SerializedName("pgm_exts")
	private PgmExts mPgmExts;
	@Expose
	@SerializedName("more")
	private More mMore;

	/**
	 * Gson reads a JSON true or false here, and a missing key leaves it false.
	 */
	@Expose
	@SerializedName("is_extend")
	private boolean mIsextend;

	@Expose
	@SerializedName("is_guess")
	private boolean mIsguess;

	public int getEpId() {
		return mEpId;
	}

	public void setEpId(int mEpId) {
		this.mEpId = mEpId;
	}

	/**
	 * Accessors for the two flags follow the is-prefix form for booleans.
	 */
	public boolean isIsguess() {
		return mIsguess;
	}

	public void setIsguess(boolean mIsguess) {
		this.mIsguess = mIsguess;
	}

	public boolean isIsextend() {
		return mIsextend;
	}

	public void setIsextend(boolean mIsextend) {
		this.mIsextend = mIsextend;
	}

	public String getVid() {
		return mVid;
	}

	public void setVid(String mVid) {
		this.mVid = mVid;
	}

	public String getEpName() {
		return mEpName;
	}

	public void setEpName(String mEpName) {
		this.mEpName = mEpName;
	}

	public String getShareLinks() {
		return mShareLinks;
	}

	public void setShareLinks(String mShareLinks) {
		this.mShareLinks = mShareLinks;
	}

	public float getEpHot() {
		return mEpHot;
	}

	public void setEpHot(float mEpHot) {
		this.mEpHot = mEpHot;
	}

	public Epimg getEpimgs() {
		return mEpimgs;
	}

	public void setEpimgs(Epimg mEpimgs) {
		this.mEpimgs = mEpimgs;
	}

	public List<Videos> getVideos() {
		return mVideos;
	}

	public void setVideos(List<Videos> mVideos) {
		this.mVideos = mVideos;
	}

	public List<Reep> getReeps() {
		return mReeps;
	}

	public void setReeps(List<Reep> mReeps) {
		this.mReeps = mReeps;
	}

	public PgmExts getPgmExts() {
		return mPgmExts;
	}

	public void setPgmExts(PgmExts mPgmExts) {
		this.mPgmExts = mPgmExts;
	}

	public More getMore() {
		return mMore;
	}

	public void setMore(More mMore) {
		this.mMore = mMore;
	}

	/**
	 * Leaves out the episode id and both flags, so two printouts can look identical for different
	 * episodes.
	 */
	@Override
	public String toString() {
		return "ShowDetails [mVid=" + mVid + ", mEpName=" + mEpName + ", mShareLinks="
				+ mShareLinks + ", mEpHot=" + mEpHot + ", mEpimgs=" + mEpimgs
				+ ", mVideos=" + mVideos + ", mReeps=" + mReeps + ", mPgmExts="
				+ mPgmExts + ", mMore=" + mMore + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// floatToIntBits gives the same hash for equal bit patterns, matching the comparison in
		// equals.
		result = prime * result + Float.floatToIntBits(mEpHot);
		result = prime * result + ((mEpName == null) ? 0 : mEpName.hashCode());
		result = prime * result + ((mEpimgs == null) ? 0 : mEpimgs.hashCode());
		result = prime * result + ((mMore == null) ? 0 : mMore.hashCode());
		result = prime * result + ((mPgmExts == null) ? 0 : mPgmExts.hashCode());
		result = prime * result + ((mReeps == null) ? 0 : mReeps.hashCode());
		result = prime * result + ((mShareLinks == null) ? 0 : mShareLinks.hashCode());
		result = prime * result + ((mVid == null) ? 0 : mVid.hashCode());
		result = prime * result + ((mVideos == null) ? 0 : mVideos.hashCode());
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
		ShowDetails other = (ShowDetails) obj;
		// Bit comparison makes NaN equal to NaN, but 0.0f and -0.0f (bits 0 and 0x80000000)
		// unequal.
		if (Float.floatToIntBits(mEpHot) != Float.floatToIntBits(other.mEpHot))
			return false;
		if (mEpName == null) {
			if (other.mEpName != null)
				return false;
		} else if (!mEpName.equals(other.mEpName))
			return false;
		if (mEpimgs == null) {
			if (other.mEpimgs != null)
				return false;
		} else if (!mEpimgs.equals(other.mEpimgs))
			return false;
		if (mMore == null) {
			if (other.mMore != null)
				return false;
		} else if (!mMore.equals(other.mMore))
			return false;
		if (mPgmExts == null) {
			if (other.mPgmExts != null)
				return false;
		} else if (!mPgmExts.equals(other.mPgmExts))
			return false;
		// List.equals compares element by element in order, so the same episodes in another order
		// make the objects unequal.
		if (mReeps == null) {
			if (other.mReeps != null)
				return false;
		} else if (!mReeps.equals(other.mReeps))
			return false;
		if (mShareLinks == null) {
			if (other.mShareLinks != null)
				return false;
		} else if (!mShareLinks.equals(other.mShareLinks))
			return false;
		if (mVid == null) {
			if (other.mVid != null)
				return false;
		} else if (!mVid.equals(other.mVid))
			return false;
		if (mVideos == null) {
			if (other.mVideos != null)
				return false;
		} else if (!mVideos.equals(other.mVideos))
			return false;
		return true;
	}

}
