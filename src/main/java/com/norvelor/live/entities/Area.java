package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A province (level 1) or city (level 2) of the live_area table and of the server's area list.
 */
public class Area {
	@Expose
	private int id;
	@Expose
	@SerializedName("name")
	private String areaName;
	@Expose
	private String level;
	@Expose
	@SerializedName("parent_id")
	private int areaParent;

	public Area() {
	}

	public Area(int id, String areaName, int areaParent) {
		this.id = id;
		this.areaName = areaName;
		this.areaParent = areaParent;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getAreaParent() {
		return areaParent;
	}

	public void setAreaParent(int areaParent) {
		this.areaParent = areaParent;
	}
}
