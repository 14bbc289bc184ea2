/*
 * Holds one entry's id, name and cover image string, mapped by Gson to the keys enter_id,
 * enter_name and enter_cover, with value-based equals and hashCode so instances can be compared or
 * used as map keys and set members.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 入口配置参数
 */
public class EnterParams {
	
	@SerializedName("enter_id")
	@Expose
	private String enter_id; 	//入口ID
	@SerializedName("enter_name")
	@Expose
	private String enter_name; 	//入口名称
	@SerializedName("enter_cover")
	@Expose
	private String enter_cover; //背景图片

	public String getEnter_id() {
		return enter_id;
	}

	public void setEnter_id(String enter_id) {
		this.enter_id = enter_id;
	}

	public String getEnter_name() {
		return enter_name;
	}

	public void setEnter_name(String enter_name) {
		this.enter_name = enter_name;
	}

	public String getEnter_cover() {
		return enter_cover;
	}

	public void setEnter_cover(String enter_cover) {
		this.enter_cover = enter_cover;
	}

	@Override
	public int hashCode() {
		// Combines the fields in the order cover, id, name with the usual multiply-by-31 scheme,
		// and a null field adds 0; with all three null the result goes 1, then 31, then 961, then
		// 29791.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((enter_cover == null) ? 0 : enter_cover.hashCode());
		result = prime * result + ((enter_id == null) ? 0 : enter_id.hashCode());
		result = prime * result + ((enter_name == null) ? 0 : enter_name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance never equals an EnterParams; the
		// field checks below count two nulls as equal.
		if (getClass() != obj.getClass())
			return false;
		EnterParams other = (EnterParams) obj;
		if (enter_cover == null) {
			if (other.enter_cover != null)
				return false;
		} else if (!enter_cover.equals(other.enter_cover))
			return false;
		if (enter_id == null) {
			if (other.enter_id != null)
				return false;
		} else if (!enter_id.equals(other.enter_id))
			return false;
		if (enter_name == null) {
			if (other.enter_name != null)
				return false;
		} else if (!enter_name.equals(other.enter_name))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "EnterParams [enter_id=" + enter_id + ", enter_name="
				+ enter_name + ", enter_cover=" + enter_cover + "]";
	}
}
