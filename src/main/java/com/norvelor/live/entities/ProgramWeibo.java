/*
 * Holds one microblog post read from JSON by Gson. Each @SerializedName names the JSON key its
 * field binds to. A repost carries the reposted post as a nested instance of this same class in
 * srcWeibo. programId and id have no annotations, so when Gson is built to honor @Expose they are
 * skipped and can only be filled through their setters. Equality, hashing and toString all cover
 * every field, including the nested post. Two posts are therefore equal only when every field
 * matches, down the whole nested chain.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProgramWeibo {
	/**新浪微博字段中的text字段,评论的内容*/
	@Expose
	@SerializedName("topic_text")
	private String topicContent;
	/**所属的节目id*/
	private Integer programId;
	/**来源*/
	@Expose
	@SerializedName("topic_from")
	private String topicFrom;
	/**原微薄ID*/
	@Expose
	@SerializedName("orig_tid")
	private String origTid;
	/**评论时间*/
	@Expose
	@SerializedName("topic_time")
	private String topicTime;
	/**类型*/
	@Expose
	@SerializedName("wx_type")
	private String wxType;
	/**
	 * wxTitle, wxDescription, wxLink and wxType form one group bound to the wx_ keys. They are
	 * kept as raw strings, and nothing checks that they arrive together, so any of them may be
	 * null on its own.
	 */
	@Expose
	@SerializedName("wx_title")
	private String wxTitle;
	@Expose
	@SerializedName("wx_description")
	private String wxDescription;
	@Expose
	@SerializedName("wx_link")
	private String wxLink;
	/**转发数*/
	@Expose
	@SerializedName("be_forward_count")
	private Integer beForwardCount;
	/**评论数*/
	@Expose
	@SerializedName("mcount")
	private Integer mcount;
	/**
	 * Like the other Integer fields, a missing or JSON-null topic_type leaves this null rather
	 * than 0. equals and hashCode treat null as a value of its own, distinct from 0.
	 */
	@Expose
	@SerializedName("topic_type")
	private Integer topicType;
	/**评论类型*/
	@Expose
	@SerializedName("topic_api_type")
	private Integer topicApiTtype;
	/**用户的粉丝数*/
	@Expose
	@SerializedName("topic_user_fans")
	private Integer topicUserFans;
	/**
	 * userId and topicId are Strings. Gson reads a JSON number into a String field as its text, so
	 * long numeric ids keep every digit instead of overflowing an int.
	 */
	@Expose
	@SerializedName("topic_uid")
	private String userId;
	@Expose
	@SerializedName("topic_id")
	private String topicId;
	/**中图*/
	@Expose
	@SerializedName("bmiddle_pic")
	private String middlePic;
	/**
	 * originalPic, middlePic and thumbnailPic are held independently. A post may carry any subset
	 * of them, and each absent one stays null.
	 */
	@Expose
	@SerializedName("original_pic")
	private String originalPic;
	@Expose
	@SerializedName("thumbnail_pic")
	private String thumbnailPic;
	/**用户名称*/
	@Expose
	@SerializedName("topic_name")
	private String userName;
	/**评论头像*/
	@Expose
	@SerializedName("topic_img")
	private String topicImg;
	private Integer id;
	/**
	 * The object under retweeted_status is parsed with this same class, so a repost of a repost
	 * nests one level deeper. The field stays null when the key is absent, which is where every
	 * recursive walk below stops.
	 */
	@Expose
	@SerializedName("retweeted_status")
	private ProgramWeibo srcWeibo;
	
	/**
	 * Returns the held instance itself, not a copy. Changes made through it therefore alter this
	 * post's equals and hashCode results.
	 */
	public ProgramWeibo getSrcWeibo() {
		return srcWeibo;
	}
	public void setSrcWeibo(ProgramWeibo srcWeibo) {
		this.srcWeibo = srcWeibo;
	}
	public Integer getProgramId() {
		return programId;
	}
	public void setProgramId(Integer programId) {
		this.programId = programId;
	}
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public Integer getTopicType() {
		return topicType;
	}
	public void setTopicType(Integer topicType) {
		this.topicType = topicType;
	}
	public String getTopicImg() {
		return topicImg;
	}
	public void setTopicImg(String topicImg) {
		this.topicImg = topicImg;
	}
	public String getTopicContent() {
		return topicContent;
	}
	public void setTopicContent(String topicContent) {
		this.topicContent = topicContent;
	}
	public String getTopicTime() {
		return topicTime;
	}
	public void setTopicTime(String topicTime) {
		this.topicTime = topicTime;
	}
	public String getTopicFrom() {
		return topicFrom;
	}
	public void setTopicFrom(String topicFrom) {
		this.topicFrom = topicFrom;
	}
		
	
	public String getOriginalPic() {
		return originalPic;
	}
	public void setOriginalPic(String originalPic) {
		this.originalPic = originalPic;
	}
	public String getMiddlePic() {
		return middlePic;
	}
	public void setMiddlePic(String middlePic) {
		this.middlePic = middlePic;
	}
	public String getThumbnailPic() {
		return thumbnailPic;
	}
	public void setThumbnailPic(String thumbnailPic) {
		this.thumbnailPic = thumbnailPic;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	
	public String getTopicId() {
		return topicId;
	}
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
	public String getOrigTid() {
		return origTid;
	}
	public void setOrigTid(String origTid) {
		this.origTid = origTid;
	}
	public Integer getTopicApiTtype() {
		return topicApiTtype;
	}
	public void setTopicApiTtype(Integer topicApiTtype) {
		this.topicApiTtype = topicApiTtype;
	}
	public Integer getTopicUserFans() {
		return topicUserFans;
	}
	public void setTopicUserFans(Integer topicUserFans) {
		this.topicUserFans = topicUserFans;
	}
	public Integer getBeForwardCount() {
		return beForwardCount;
	}
	public void setBeForwardCount(Integer beForwardCount) {
		this.beForwardCount = beForwardCount;
	}
	public Integer getMcount() {
		return mcount;
	}
	public void setMcount(Integer mcount) {
		this.mcount = mcount;
	}
	
	public String getWxType() {
		return wxType;
	}
	public void setWxType(String wxType) {
		this.wxType = wxType;
	}
	public String getWxTitle() {
		return wxTitle;
	}
	public void setWxTitle(String wxTitle) {
		this.wxTitle = wxTitle;
	}
	public String getWxDescription() {
		return wxDescription;
	}
	public void setWxDescription(String wxDescription) {
		this.wxDescription = wxDescription;
	}
	public String getWxLink() {
		return wxLink;
	}
	public void setWxLink(String wxLink) {
		this.wxLink = wxLink;
	}
	/**
	 * Folds the fields in a fixed order with result = 31 * result + fieldHash, where a null field
	 * adds 0 and int overflow wraps silently. Every field that equals compares is included, so
	 * equal posts always hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Worked start: beForwardCount = 2 gives 31 * 1 + 2 = 33. If id is then null, the next
		// step gives 31 * 33 + 0 = 1023.
		result = prime * result
				+ ((beForwardCount == null) ? 0 : beForwardCount.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((mcount == null) ? 0 : mcount.hashCode());
		result = prime * result
				+ ((middlePic == null) ? 0 : middlePic.hashCode());
		result = prime * result + ((origTid == null) ? 0 : origTid.hashCode());
		result = prime * result
				+ ((originalPic == null) ? 0 : originalPic.hashCode());
		result = prime * result
				+ ((programId == null) ? 0 : programId.hashCode());
		// Hashes the nested post by calling its own hashCode, so the cost grows with the depth of
		// the repost chain.
		result = prime * result
				+ ((srcWeibo == null) ? 0 : srcWeibo.hashCode());
		result = prime * result
				+ ((thumbnailPic == null) ? 0 : thumbnailPic.hashCode());
		result = prime * result
				+ ((topicApiTtype == null) ? 0 : topicApiTtype.hashCode());
		result = prime * result
				+ ((topicContent == null) ? 0 : topicContent.hashCode());
		result = prime * result
				+ ((topicFrom == null) ? 0 : topicFrom.hashCode());
		result = prime * result + ((topicId == null) ? 0 : topicId.hashCode());
		result = prime * result + ((topicImg == null) ? 0 : topicImg.hashCode());
		result = prime * result + ((topicTime == null) ? 0 : topicTime.hashCode());
		result = prime * result + ((topicType == null) ? 0 : topicType.hashCode());
		result = prime * result
				+ ((topicUserFans == null) ? 0 : topicUserFans.hashCode());
		result = prime * result + ((userId == null) ? 0 : userId.hashCode());
		result = prime * result + ((userName == null) ? 0 : userName.hashCode());
		result = prime * result
				+ ((wxDescription == null) ? 0 : wxDescription.hashCode());
		result = prime * result + ((wxLink == null) ? 0 : wxLink.hashCode());
		result = prime * result + ((wxTitle == null) ? 0 : wxTitle.hashCode());
		result = prime * result + ((wxType == null) ? 0 : wxType.hashCode());
		return result;
	}
	/**
	 * Checks fields one by one and returns false at the first mismatch. Two null values count as a
	 * match, while null against non-null does not.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass() instead of using instanceof means a subclass instance never equals
		// a plain ProgramWeibo, even when all fields match.
		if (getClass() != obj.getClass())
			return false;
		ProgramWeibo other = (ProgramWeibo) obj;
		if (beForwardCount == null) {
			if (other.beForwardCount != null)
				return false;
		} else if (!beForwardCount.equals(other.beForwardCount))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (mcount == null) {
			if (other.mcount != null)
				return false;
		} else if (!mcount.equals(other.mcount))
			return false;
		if (middlePic == null) {
			if (other.middlePic != null)
				return false;
		} else if (!middlePic.equals(other.middlePic))
			return false;
		if (origTid == null) {
			if (other.origTid != null)
				return false;
		} else if (!origTid.equals(other.origTid))
			return false;
		if (originalPic == null) {
			if (other.originalPic != null)
				return false;
		} else if (!originalPic.equals(other.originalPic))
			return false;
		if (programId == null) {
			if (other.programId != null)
				return false;
		} else if (!programId.equals(other.programId))
			return false;
		// The nested posts are compared by their own equals, which recurses until both chains
		// reach a null srcWeibo.
		if (srcWeibo == null) {
			if (other.srcWeibo != null)
				return false;
		} else if (!srcWeibo.equals(other.srcWeibo))
			return false;
		if (thumbnailPic == null) {
			if (other.thumbnailPic != null)
				return false;
		} else if (!thumbnailPic.equals(other.thumbnailPic))
			return false;
		if (topicApiTtype == null) {
			if (other.topicApiTtype != null)
				return false;
		} else if (!topicApiTtype.equals(other.topicApiTtype))
			return false;
		if (topicContent == null) {
			if (other.topicContent != null)
				return false;
		} else if (!topicContent.equals(other.topicContent))
			return false;
		if (topicFrom == null) {
			if (other.topicFrom != null)
				return false;
		} else if (!topicFrom.equals(other.topicFrom))
			return false;
		if (topicId == null) {
			if (other.topicId != null)
				return false;
		} else if (!topicId.equals(other.topicId))
			return false;
		if (topicImg == null) {
			if (other.topicImg != null)
				return false;
		} else if (!topicImg.equals(other.topicImg))
			return false;
		if (topicTime == null) {
			if (other.topicTime != null)
				return false;
		} else if (!topicTime.equals(other.topicTime))
			return false;
		if (topicType == null) {
			if (other.topicType != null)
				return false;
		} else if (!topicType.equals(other.topicType))
			return false;
		if (topicUserFans == null) {
			if (other.topicUserFans != null)
				return false;
		} else if (!topicUserFans.equals(other.topicUserFans))
			return false;
		if (userId == null) {
			if (other.userId != null)
				return false;
		} else if (!userId.equals(other.userId))
			return false;
		if (userName == null) {
			if (other.userName != null)
				return false;
		} else if (!userName.equals(other.userName))
			return false;
		if (wxDescription == null) {
			if (other.wxDescription != null)
				return false;
		} else if (!wxDescription.equals(other.wxDescription))
			return false;
		if (wxLink == null) {
			if (other.wxLink != null)
				return false;
		} else if (!wxLink.equals(other.wxLink))
			return false;
		if (wxTitle == null) {
			if (other.wxTitle != null)
				return false;
		} else if (!wxTitle.equals(other.wxTitle))
			return false;
		if (wxType == null) {
			if (other.wxType != null)
				return false;
		} else if (!wxType.equals(other.wxType))
			return false;
		return true;
	}
	/**
	 * Embeds the nested post's own toString inline, so a repost prints the reposted post inside
	 * its brackets. Null fields print as "null".
	 */
	@Override
	public String toString() {
		return "ProgramWeibo [topicImg=" + topicImg + ", topicContent="
				+ topicContent + ", topicTime=" + topicTime + ", id=" + id
				+ ", userName=" + userName + ", topicId=" + topicId
				+ ", userId=" + userId + ", topicFrom=" + topicFrom
				+ ", origTid=" + origTid + ", topicType=" + topicType
				+ ", topicApiTtype=" + topicApiTtype + ", middlePic="
				+ middlePic + ", originalPic=" + originalPic + ", thumbnailPic="
				+ thumbnailPic + ", programId=" + programId
				+ ", topicUserFans=" + topicUserFans + ", beForwardCount="
				+ beForwardCount + ", mcount=" + mcount + ", srcWeibo="
				+ srcWeibo + ", wxType=" + wxType + ", wxTitle=" + wxTitle
				+ ", wxDescription=" + wxDescription + ", wxLink=" + wxLink
				+ "]";
	}
	
	
}
