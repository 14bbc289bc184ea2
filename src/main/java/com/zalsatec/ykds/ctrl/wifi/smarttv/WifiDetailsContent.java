/*
 * Holds one content item parsed from JSON by Gson. Each field carries @Expose and @SerializedName,
 * which tie it to a snake_case key: for example, "show_type" fills showType and "tv_app" fills
 * mVideoApp. The class is Serializable, and equals and hashCode cover all sixteen fields, so two
 * items are equal only when every field matches.
 */
package com.zalsatec.ykds.ctrl.wifi.smarttv;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalsatec.wifi.model.VideoApp;

import java.io.Serializable;

public class WifiDetailsContent implements Serializable {

	/**
	 * Fixed so that Java serialization accepts stored instances as long as the class shape stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("vid")
	private int vid;

	@Expose
	@SerializedName("title")
	private String title;

	@Expose
	@SerializedName("episode")
	private int episode;

	@Expose
	@SerializedName("show_type")
	private String showType;

	@Expose
	@SerializedName("pvid")
	private int pvid;

	@Expose
	@SerializedName("type_id")
	private int typeId;

	@Expose
	@SerializedName("detail")
	private String detail;

	/**
	 * JSON keys that differ from the Java names, such as "baidu_url" and "original_air_date", are
	 * mapped only through these annotations.
	 */
	@Expose
	@SerializedName("baidu_url")
	private String baiduUrl;
	@Expose
	@SerializedName("original_air_date")
	private String originalAirDate;
	@Expose
	@SerializedName("dateline")
	private String dateline;
	@Expose
	@SerializedName("total_episode")
	private int totalEpisode;
	@Expose
	@SerializedName("hot_sort")
	private int hotSort;
	@Expose
	@SerializedName("last_upd_sort")
	private int lastUpdSort;
	/**
	 * The only float field; hashCode and equals compare it by bit pattern.
	 */
	@Expose
	@SerializedName("score")
	private float score;
	/**
	 * Read from "tv_app"; the fragment turns this object into the JSON sent to the device when an
	 * item is tapped.
	 */
	@Expose
	@SerializedName("tv_app")
	private VideoApp mVideoApp;

	/**
	 * Read from "thumb_img"; the adapter takes the thumbnail URL from here and skips loading when
	 * it is missing.
	 */
	@Expose
	@SerializedName("thumb_img")
	private WifiThumbImg thumbImg;

	public int getVid() {
		return vid;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getEpisode() {
		return episode;
	}

	public void setEpisode(int episode) {
		this.episode = episode;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public int getPvid() {
		return pvid;
	}

	public void setPvid(int pvid) {
		this.pvid = pvid;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getBaiduUrl() {
		return baiduUrl;
	}

	public void setBaiduUrl(String baiduUrl) {
		this.baiduUrl = baiduUrl;
	}

	public String getOriginalAirDate() {
		return originalAirDate;
	}

	public void setOriginalAirDate(String originalAirDate) {
		this.originalAirDate = originalAirDate;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public int getTotalEpisode() {
		return totalEpisode;
	}

	public void setTotalEpisode(int totalEpisode) {
		this.totalEpisode = totalEpisode;
	}

	public int getHotSort() {
		return hotSort;
	}

	public void setHotSort(int hotSort) {
		this.hotSort = hotSort;
	}

	public int getLastUpdSort() {
		return lastUpdSort;
	}

	public void setLastUpdSort(int lastUpdSort) {
		this.lastUpdSort = lastUpdSort;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public VideoApp getmVideoApp() {
		return mVideoApp;
	}

	public void setmVideoApp(VideoApp mVideoApp) {
		this.mVideoApp = mVideoApp;
	}

	public WifiThumbImg getThumbImg() {
		return thumbImg;
	}

	public void setThumbImg(WifiThumbImg thumbImg) {
		this.thumbImg = thumbImg;
	}

	/**
	 * Starts at 1 and, for each field in alphabetical order, multiplies the total by 31 and adds
	 * that field's hash. A null reference adds 0, and ints add their own value. Int overflow wraps
	 * around, which is harmless here. Because each step multiplies, swapping the values of two int
	 * fields usually changes the result.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((baiduUrl == null) ? 0 : baiduUrl.hashCode());
		result = prime * result + ((dateline == null) ? 0 : dateline.hashCode());
		result = prime * result + ((detail == null) ? 0 : detail.hashCode());
		result = prime * result + episode;
		result = prime * result + hotSort;
		result = prime * result + lastUpdSort;
		result = prime * result + ((mVideoApp == null) ? 0 : mVideoApp.hashCode());
		result = prime * result + ((originalAirDate == null) ? 0 : originalAirDate.hashCode());
		result = prime * result + pvid;
		// floatToIntBits makes NaN match NaN and makes 0.0f differ from -0.0f, the same rule
		// equals uses.
		result = prime * result + Float.floatToIntBits(score);
		result = prime * result + ((showType == null) ? 0 : showType.hashCode());
		result = prime * result + ((thumbImg == null) ? 0 : thumbImg.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + totalEpisode;
		result = prime * result + typeId;
		result = prime * result + vid;
		return result;
	}

	/**
	 * Uses the same fields and the same float rule as hashCode, so equal objects always hash
	 * alike.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass, not instanceof, so a subclass instance never equals a plain one.
		if (getClass() != obj.getClass())
			return false;
		WifiDetailsContent other = (WifiDetailsContent) obj;
		// Each reference field is compared null-safely: both null counts as a match, and exactly
		// one null counts as a mismatch.
		if (baiduUrl == null) {
			if (other.baiduUrl != null)
				return false;
		} else if (!baiduUrl.equals(other.baiduUrl))
			return false;
		if (dateline == null) {
			if (other.dateline != null)
				return false;
		} else if (!dateline.equals(other.dateline))
			return false;
		if (detail == null) {
			if (other.detail != null)
				return false;
		} else if (!detail.equals(other.detail))
			return false;
		if (episode != other.episode)
			return false;
		if (hotSort != other.hotSort)
			return false;
		if (lastUpdSort != other.lastUpdSort)
			return false;
		if (mVideoApp == null) {
			if (other.mVideoApp != null)
				return false;
		} else if (!mVideoApp.equals(other.mVideoApp))
			return false;
		if (originalAirDate == null) {
			if (other.originalAirDate != null)
				return false;
		} else if (!originalAirDate.equals(other.originalAirDate))
			return false;
		if (pvid != other.pvid)
			return false;
		// Compares bits rather than using ==, so this matches the hashCode treatment of NaN and
		// signed zero.
		if (Float.floatToIntBits(score) != Float.floatToIntBits(other.score))
			return false;
		if (showType == null) {
			if (other.showType != null)
				return false;
		} else if (!showType.equals(other.showType))
			return false;
		if (thumbImg == null) {
			if (other.thumbImg != null)
				return false;
		} else if (!thumbImg.equals(other.thumbImg))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		if (totalEpisode != other.totalEpisode)
			return false;
		if (typeId != other.typeId)
			return false;
		if (vid != other.vid)
			return false;
		return true;
	}

	/**
	 * Lists every field; nested VideoApp and WifiThumbImg values appear through their own
	 * toString.
	 */
	@Override
	public String toString() {
		return "WifiDetailsContent [vid=" + vid + ", title=" + title + ", episode=" + episode + ", showType=" + showType + ", pvid=" + pvid
				+ ", typeId=" + typeId + ", detail=" + detail + ", baiduUrl=" + baiduUrl + ", originalAirDate=" + originalAirDate + ", dateline="
				+ dateline + ", totalEpisode=" + totalEpisode + ", hotSort=" + hotSort + ", lastUpdSort=" + lastUpdSort + ", score=" + score
				+ ", mVideoApp=" + mVideoApp + ", thumbImg=" + thumbImg + "]";
	}

}
