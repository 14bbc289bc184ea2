package com.norvelor.live.shake.model;

import com.google.gson.annotations.Expose;

/**
 * An interactive event (guessing) shaking can open (table live_event): how often it was shown (count) and whether it is active (status).
 */
public class Event {
	@Expose
	private int id;
	@Expose
	private String name;
	@Expose
	private String url;
	@Expose
	private int count;
	@Expose
	private int status;
	@Expose
	private String updateTime;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
