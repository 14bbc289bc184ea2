package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;

/**
 * A channel that shows a program, with the time and whether the user subscribed it (status).
 */
public class ProgramChannel {
	@Expose
	private int id;
	@Expose
	private int pid;
	@Expose
	private int cid;
	@Expose
	private String cname;
	@Expose
	private String time;
	@Expose
	private String imgUrl;
	@Expose
	private String liveUrl;
	@Expose
	private int status;
	public static final int STATUS_NO = 0;
	public static final int STATUS_YES = 1;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
