/*
 * Describes one live channel and is Serializable as a whole. Gson fills the annotated fields from
 * the channel JSON: category, ids, names, current and next programme, viewer total, play URL and
 * the current-programme image list. Fields without annotations, such as hot, progress, type,
 * provider, sort, the update data and the local flags, carry values that app code sets through
 * setters. equals and hashCode look only at id, areaId, control, pid, mEpgId, isCustomChannel and
 * mChannelUserDelete, so two objects that differ only in name, icon or programme data are equal.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChannelInfo implements Serializable {

	/**
	 * A fixed stream version that Java serialization checks when it reads back a stored
	 * ChannelInfo.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 直播分类列表
	 */
	@Expose
	@SerializedName("area_id")
	private int areaId;// 直播类别
	/**
	 * 直播频道ID
	 */
	@Expose
	@SerializedName("id")
	private int id;// 直播频道ID
	/**
	 * 直播频道名称
	 */
	@Expose
	@SerializedName("name")
	private String name;// 直播频道名称
	/**
	 * Read from channel_alias; it appears in toString but not in equality.
	 */
	@Expose
	@SerializedName("channel_alias")
	private String alias;// 频道别名
	/**
	 * 直播频道图标
	 */
	@Expose
	@SerializedName("icon")
	private String icon;// 直播频道图标
	/**
	 * 频道控制信息
	 */
	@Expose
	@SerializedName("control_id")
	private int control;// 频道控制信息
	/**
	 * 直播频道用户信息
	 */
	@Expose
	@SerializedName("uid")
	private int uid;// 直播频道用户信息
	/**
	 * 直播频道当前播放时间
	 */
	@Expose
	@SerializedName("curr_column_time")
	private String currTime;// 直播频道当前播放时间
	/**
	 * 直播频道当前播放节目名称
	 */
	@Expose
	@SerializedName("curr_column_name")
	private String currTitle;// 直播频道当前播放节目名称
	/**
	 * 直播频道当前播放节目长度(单位为分钟)
	 */
	@Expose
	@SerializedName("curr_duration")
	private int currDuration;// 直播频道当前播放节目长度(单位为分钟)
	/**
	 * 直播频道下一节目播放时间
	 */
	@Expose
	@SerializedName("next_column_time")
	private String nextTime;// 直播频道下一节目播放时间
	/**
	 * 直播频道下一节目名称
	 */
	@Expose
	@SerializedName("next_column_name")
	private String nextTitle;// 直播频道下一节目名称
	/**
	 * Read from column_sortid; it is separate from the unannotated sort field declared further
	 * down.
	 */
	@Expose
	@SerializedName("column_sortid")
	private int programSort;// 节目排序
	/**
	 * 直播频道总收视人数
	 */
	@Expose
	@SerializedName("total")
	private int total;// 直播频道总收视人数
	/**
	 * pid takes part in equals and hashCode.
	 */
	@Expose
	@SerializedName("pid")
	private int pid;
	/**
	 * Kept as a String, unlike the integer ids around it.
	 */
	@Expose
	@SerializedName("tag_id")
	private String tagId;
	@Expose
	@SerializedName("is_hd")
	private boolean isHd;// 是否为高清频道
	@Expose
	@SerializedName("parent_id")
	private int parentId;
	/**
	 * Filled from cat_id and exposed as getCatId/setCatId.
	 */
	@Expose
	@SerializedName("cat_id")
	private int mCatId;
	
	/**
	 * hot and progress carry no Gson annotations; their values come through setters.
	 */
	private int hot;// 热度
	private int progress;// 当前节目的播放进度
	@Expose
	@SerializedName("cid")
	private int cid=0;
	
	
	/**
	 * Both flags below take part in equality, so changing either one changes equals and hashCode.
	 */
	private boolean isCustomChannel;
	private int mChannelUserDelete;//频道删除:0不删,1删
	private int type;//类型:1为频道，7为apk
	private String provider;//频道所属地
	private String updateTime;//app更新时间
	private int updateCount;//更新次数
	@Expose
	@SerializedName("epg_id")
	private int mEpgId;
	/**
	 * Starts as false until set.
	 */
	private boolean isExistLocal = false;//是否存在本地
	@Expose
	@SerializedName("and_play_url")
	private String and_play_url;//直播链接
	/**
	 * The JSON key curr_column_img maps to ChannleNowPlay items, whose own keys are img_tag and
	 * img_big.
	 */
	@Expose
	@SerializedName("curr_column_img")
	private List<ChannleNowPlay> mChannleNowPlays;
	
	public int getProgramSort() {
		return programSort;
	}

	public void setProgramSort(int programSort) {
		this.programSort = programSort;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * The accessor pair is isHd/setHd for the field isHd.
	 */
	public boolean isHd() {
		return isHd;
	}

	public void setHd(boolean isHd) {
		this.isHd = isHd;
	}

	public int getCatId() {
		return mCatId;
	}

	public void setCatId(int mCatId) {
		this.mCatId = mCatId;
	}

	public String getAnd_play_url() {
		return and_play_url;
	}

	public void setAnd_play_url(String and_play_url) {
		this.and_play_url = and_play_url;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public List<ChannleNowPlay> getChannleNowPlays() {
		return mChannleNowPlays;
	}

	public void setChannleNowPlays(List<ChannleNowPlay> mChannleNowPlays) {
		this.mChannleNowPlays = mChannleNowPlays;
	}

	public int getEpgId() {
		return mEpgId;
	}

	public void setEpgId(int mEpgId) {
		this.mEpgId = mEpgId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public int getChannelUserDelete() {
		return mChannelUserDelete;
	}

	public void setChannelUserDelete(int mChannelUserDelete) {
		this.mChannelUserDelete = mChannelUserDelete;
	}

	public boolean isCustomChannel() {
		return isCustomChannel;
	}

	public void setCustomChannel(boolean isCustomChannel) {
		this.isCustomChannel = isCustomChannel;
	}

	public boolean isExistLocal() {
		return isExistLocal;
	}

	public void setExistLocal(boolean isExistLocal) {
		this.isExistLocal = isExistLocal;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getControl() {
		return control;
	}

	public void setControl(int control) {
		this.control = control;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getCurrTime() {
		return currTime;
	}

	public void setCurrTime(String currTime) {
		this.currTime = currTime;
	}

	public String getCurrTitle() {
		return currTitle;
	}

	public void setCurrTitle(String currTitle) {
		this.currTitle = currTitle;
	}

	public String getNextTime() {
		return nextTime;
	}

	public void setNextTime(String nextTime) {
		this.nextTime = nextTime;
	}

	public String getNextTitle() {
		return nextTitle;
	}

	public void setNextTitle(String nextTitle) {
		this.nextTitle = nextTitle;
	}

	/**
	 * Returns the sort field declared just below, not programSort.
	 */
	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * Has no Gson annotation, so it is independent of the column_sortid value.
	 */
	private int sort;

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public int getCurrDuration() {
		return currDuration;
	}

	public void setCurrDuration(int currDuration) {
		this.currDuration = currDuration;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	/**
	 * The hash uses only the fields equals compares, so equal channels hash alike.
	 */
	@Override
	public int hashCode() {
		// Worked example: with id 5 and every other hashed field 0 or false, the steps give 31,
		// 961, 29796, 924913 (1237 for false), 28672303, 888841393, and then 27554083183, which
		// int overflow wraps to 1784279407.
		final int prime = 31;
		int result = 1;
		result = prime * result + areaId;
		result = prime * result + control;
		result = prime * result + id;
		result = prime * result + (isCustomChannel ? 1231 : 1237);
		result = prime * result + mChannelUserDelete;
		result = prime * result + mEpgId;
		result = prime * result + pid;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact-class check means an instance of a subclass never equals a plain ChannelInfo.
		if (getClass() != obj.getClass())
			return false;
		ChannelInfo other = (ChannelInfo) obj;
		// The comparison order does not change the result; any single mismatch returns false.
		if (id != other.id)
			return false;
		if (isCustomChannel != other.isCustomChannel)
			return false;
		if (areaId != other.areaId)
			return false;
		if (control != other.control)
			return false;
		if (mChannelUserDelete != other.mChannelUserDelete)
			return false;
		if (pid != other.pid)
			return false;
		if (mEpgId != other.mEpgId)
			return false;
		return true;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getUpdateCount() {
		return updateCount;
	}

	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	@Override
	public String toString() {
		// Prints every field, including the unannotated ones and the image list.
		return "ChannelInfo [areaId=" + areaId + ", id=" + id + ", name="
				+ name + ", icon=" + icon + ", control=" + control + ", uid="
				+ uid + ", currTime=" + currTime + ", currTitle=" + currTitle
				+ ", currDuration=" + currDuration + ", nextTime=" + nextTime
				+ ", nextTitle=" + nextTitle + ", total=" + total + ", sort="
				+ sort + ", pid=" + pid + ", tagId=" + tagId + ", isHd="
				+ isHd + ", parentId=" + parentId + ", hot=" + hot
				+ ", progress=" + progress + ", isCustomChannel="
				+ isCustomChannel + ", mChannelUserDelete="
				+ mChannelUserDelete + ", type=" + type + ", provider="
				+ provider + ", updateTime=" + updateTime + ", updateCount="
				+ updateCount + ", alias=" + alias + ", and_play_url="
				+ and_play_url + ", mCatId=" + mCatId + ", mEpgId=" + mEpgId
				+ ", mChannleNowPlays=" + mChannleNowPlays
				+ ", isExistLocal=" + isExistLocal + "]";
	}

}
