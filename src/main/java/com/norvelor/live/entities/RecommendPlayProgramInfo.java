/*
 * Holds one recommended programme entry, filled by Gson from JSON, where each annotated field
 * takes the key named in its @SerializedName. It implements Java Serializable so the whole entry,
 * including its image list, can be written out and read back. The id field has no annotation and
 * gets its value only through setId. equals treats two entries as the same if they share a
 * non-zero id, or else if category, tag and column all match. hashCode returns one constant for
 * every entry so hashed collections stay consistent with that loose equality.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RecommendPlayProgramInfo implements Serializable {
	/**
	 * Same text as the JSON key that newsType is read from.
	 */
	public static String NEWS_TYPE = "news_type";
	/**
	 * Java serialization compares this value when reading an entry back, and a mismatch makes the
	 * read fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Left at 0 unless setId is called, which is what lets equals read 0 as no stored id.
	 */
	private int id;
	@Expose
	@SerializedName("pid")
	private int pid;
	@Expose
	@SerializedName("epg_id")
	private int epgId;
	@Expose
	@SerializedName("channel_id")
	private int mChannelId;
	@Expose
	@SerializedName("icon")
	private String mIcon;
	@Expose
	// 当前播放名称的时间
	@SerializedName("curr_column_time")
	private String currColumnTime;
	@Expose
	// 当前播放时长
	@SerializedName("curr_duration")
	private int currDuration;
	@Expose
	@SerializedName("curr_column_name")
	// 当前播放名委
	private String currColumnName;
	// 栏目名称
	@Expose
	@SerializedName("lanmu_name")
	private String lanmuName;
	@Expose
	@SerializedName("play_date")
	/**
	 * 播放时间
	 */
	private String playDate;
	@Expose
	@SerializedName("repaly_date")
	/**
	 * 重播时间
	 */
	private String repalyDate;
	@Expose
	@SerializedName("pgm_content")
	/**
	 * 内容
	 */
	private String pgmContent;
	/**
	 * The getter returns this same list object, so changes made through it show up here, and it
	 * stays null when the JSON has no such key.
	 */
	@Expose
	@SerializedName("curr_column_img")
	private List<RecommendColumnImg> mCurrColumnImg;

	/**
	 * Compared null-safely in equals, so two entries that both lack tag_id still match on this
	 * part.
	 */
	@Expose
	@SerializedName("tag_id")
	private String mTagid;

	@Expose
	@SerializedName("cat_id")
	private int mCatId;
	@Expose
	@SerializedName("lanmu_id")
	private int lanmuId;
	@Expose
	@SerializedName("display")
	private int display;
	/**
	 * Read from the key "dateline" even though the field and its accessors are called datetime.
	 */
	@Expose
	@SerializedName("dateline")
	private String datetime;
	@Expose
	@SerializedName("news_type")
	private String newsType;

	public int getLanmuId() {
		return lanmuId;
	}

	public void setLanmuId(int lanmuId) {
		this.lanmuId = lanmuId;
	}

	public int getChannelId() {
		return mChannelId;
	}

	public void setChannelId(int mChannelId) {
		this.mChannelId = mChannelId;
	}

	public String getIcon() {
		return mIcon;
	}

	public void setIcon(String mIcon) {
		this.mIcon = mIcon;
	}

	public int getCatId() {
		return mCatId;
	}

	public void setCatId(int mCatId) {
		this.mCatId = mCatId;
	}

	public String getTagid() {
		return mTagid;
	}

	public void setTagid(String mTagid) {
		this.mTagid = mTagid;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getEpgId() {
		return epgId;
	}

	public void setEpgId(int epgId) {
		this.epgId = epgId;
	}

	public String getCurrColumnTime() {
		return currColumnTime;
	}

	public void setCurrColumnTime(String currColumnTime) {
		this.currColumnTime = currColumnTime;
	}

	public int getCurrDuration() {
		return currDuration;
	}

	public void setCurrDuration(int currDuration) {
		this.currDuration = currDuration;
	}

	public String getCurrColumnName() {
		return currColumnName;
	}

	public void setCurrColumnName(String currColumnName) {
		this.currColumnName = currColumnName;
	}

	public String getLanmuName() {
		return lanmuName;
	}

	public void setLanmuName(String lanmuName) {
		this.lanmuName = lanmuName;
	}

	public String getPlayDate() {
		return playDate;
	}

	public void setPlayDate(String playDate) {
		this.playDate = playDate;
	}

	public String getRepalyDate() {
		return repalyDate;
	}

	public void setRepalyDate(String repalyDate) {
		this.repalyDate = repalyDate;
	}

	public String getPgmContent() {
		return pgmContent;
	}

	public void setPgmContent(String pgmContent) {
		this.pgmContent = pgmContent;
	}

	public List<RecommendColumnImg> getCurrColumnImg() {
		return mCurrColumnImg;
	}

	public void setCurrColumnImg(List<RecommendColumnImg> mCurrColumnImg) {
		this.mCurrColumnImg = mCurrColumnImg;
	}

	@Override
	public int hashCode() {
		// equals takes two programmes as the same by a set id or by category, tag and column, and
		// through a third programme these link any two, so no hash finer than one value agrees.
		return 1;
	}

	@Override
	public boolean equals(Object obj) {
		// Worked cases: ids 5 and 5 give true at once; ids 0 and 0 with catId 3, tag "a" and
		// lanmuId 7 on both give true through the second test; ids 5 and 6 with those same three
		// values still give true. Fields such as pid, epgId and the names and dates never take
		// part.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RecommendPlayProgramInfo other = (RecommendPlayProgramInfo) obj;
		// An id of 0 was never set (JSON does not fill it), so only a stored id identifies a row.
		if (this.getId() != 0 && other.getId() == this.getId())
			return true;
		// A null tag matches only a null tag; otherwise String.equals compares the text.
		if (other.getCatId() == this.getCatId()
				&& (other.getTagid() == null ? this.getTagid() == null
						: other.getTagid().equals(this.getTagid()))
				&& other.getLanmuId() == this.getLanmuId())
			return true;
		return false;
	}

	public int getDisplay() {
		return display;
	}

	public void setDisplay(int display) {
		this.display = display;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	/**
	 * Prints every field, including id, and the image list appears through that list's own
	 * toString.
	 */
	@Override
	public String toString() {
		return "RecommendPlayProgramInfo [id=" + id + ", pid=" + pid + ", epgId="
				+ epgId + ", mChannelId=" + mChannelId + ", mIcon=" + mIcon
				+ ", currColumnTime=" + currColumnTime + ", currDuration="
				+ currDuration + ", currColumnName=" + currColumnName
				+ ", lanmuName=" + lanmuName + ", playDate=" + playDate
				+ ", repalyDate=" + repalyDate + ", pgmContent=" + pgmContent
				+ ", mCurrColumnImg=" + mCurrColumnImg + ", mTagid=" + mTagid
				+ ", mCatId=" + mCatId + ", lanmuId=" + lanmuId + ", display="
				+ display + ", datetime=" + datetime + ", newsType=" + newsType + "]";
	}

}
