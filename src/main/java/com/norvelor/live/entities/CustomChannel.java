/*
 * Plain data holder for a saved channel entry: an area id, a channel id, a type code, a user name
 * and a separate record id, with equality by value over all five fields.
 */
package com.norvelor.live.entities;

/**
 * 收藏类，包含（户名，areaId, ChannelId, 收藏的状态）
 */
public class CustomChannel {
    //id
	private int mId;
	//電視節目的唯一節目area id
	private int mAreaId;
	private int mChannelId;
	private int mType;
	private String mUserName;
	
	/**
	 * Leaves every int at 0 and the user name null, for callers that fill fields through setters.
	 */
	public CustomChannel(){}
	public CustomChannel(int areaId,int channelId,int type,String name){
		mAreaId = areaId;
		mChannelId = channelId;
		mType = type;
		mUserName = name;
	}
	/**
	 * mUserName stays null here, and mId stays 0 in every constructor until setId is called.
	 */
	public CustomChannel(int areaId,int channelId,int type){
		mAreaId = areaId;
		mChannelId = channelId;
		mType = type;
	}
	
	public int getId() {
		return mId;
	}
	public void setId(int id) {
		this.mId = id;
	}
	public int getAreaId() {
		return mAreaId;
	}
	public void setAreaId(int areaId) {
		this.mAreaId = areaId;
	}
	public int getChannelId() {
		return mChannelId;
	}
	public void setChannelId(int channelId) {
		this.mChannelId = channelId;
	}
	public int getType() {
		return mType;
	}
	public void setType(int type) {
		this.mType = type;
	}
	public String getUserName() {
		return mUserName;
	}
	public void setUserName(String userName) {
		this.mUserName = userName;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mAreaId;
		result = prime * result + mChannelId;
		result = prime * result + mId;
		result = prime * result + mType;
		result = prime * result
				+ ((mUserName == null) ? 0 : mUserName.hashCode());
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
		com.norvelor.live.entities.CustomChannel other = (com.norvelor.live.entities.CustomChannel) obj;
		if (mAreaId != other.mAreaId)
			return false;
		if (mChannelId != other.mChannelId)
			return false;
		if (mId != other.mId)
			return false;
		if (mType != other.mType)
			return false;
		if (mUserName == null) {
			if (other.mUserName != null)
				return false;
		} else if (!mUserName.equals(other.mUserName))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "CustomChannel [mId=" + mId + ", mAreaId=" + mAreaId
				+ ", mChannelId=" + mChannelId + ", mType=" + mType
				+ ", mUserName=" + mUserName + "]";
	}
	
}
