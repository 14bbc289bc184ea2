/*
 * Gson maps column_id, column_time, column_name, is_live and epg_id to the entry's id, start-time
 * string, name, live flag and guide id. The boxed Integer fields stay null when their key is
 * absent, while isPlaying starts as false.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//回看和直播需要用到的节目单列表
public class ChannelProgram {
	@Expose
	@SerializedName("column_id")
	private Integer id;

	@Expose
	@SerializedName("column_time")
	private String programPlayTime;

	@Expose
	@SerializedName("column_name")
	private String programName;
	
	@Expose
	@SerializedName("is_live")
	private boolean isPlaying=false;
	/**
	 * It is an Integer, so getEpgId can return null, and unboxing it into an int would then throw.
	 */
	@Expose
	@SerializedName("epg_id")
	private Integer epgId;

	
	public Integer getEpgId() {
		return epgId;
	}

	public void setEpgId(Integer epgId) {
		this.epgId = epgId;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getProgramPlayTime() {
		return programPlayTime;
	}

	public void setProgramPlayTime(String programPlayTime) {
		this.programPlayTime = programPlayTime;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	@Override
	public String toString() {
		// epgId is not included in this text.
		return "ChannelProgram [id=" + id + ", programPlayTime="
				+ programPlayTime + ", programName=" + programName
				+ ", isPlaying=" + isPlaying + "]";
	}
}
