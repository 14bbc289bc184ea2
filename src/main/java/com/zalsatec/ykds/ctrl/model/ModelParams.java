/*
 * Describes one module under an app and an entry, mapped by Gson from JSON keys, with mod_type
 * saying whether it opens as a local jump, an external link or a content page. The TYPE_ constants
 * give those three mod_type values. equals and hashCode cover all eleven fields, so a change to
 * any of them, even the order or the selected picture, makes two instances differ.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 模块配置参数
 */
public class ModelParams {
	
	/**
	 * These match the 1, 2 and 3 codes in the mod_type field comment; nothing in this class checks
	 * that mod_type holds one of them.
	 */
	public static final int TYPE_LOCAL = 1;
	public static final int TYPE_LINK = 2;
	public static final int TYPE_CONTENT = 3;
	
	@SerializedName("mod_id")
	@Expose
	private int mod_id; 			// 主键ID
	@SerializedName("app_id")
	@Expose
	private String app_id; 			// APP ID
	@SerializedName("enter_id")
	@Expose
	private String enter_id; 		//入口ID
	@SerializedName("mod_name")
	@Expose
	private String mod_name; 		//模块名称
	@SerializedName("mod_type")
	@Expose
	private int mod_type; 				// 模块类型 1:本地跳转；2:外链；3:内容介绍
	@SerializedName("mod_content")
	@Expose
	private String mod_content; //内容
	@SerializedName("mod_link")
	@Expose
	private String mod_link; 		//链接
	/**
	 * Sort position of the module; this class only stores it and feeds it into equals and
	 * hashCode.
	 */
	@SerializedName("mod_order")
	@Expose
	private int mod_order; 		//模块排序
	@SerializedName("mod_pic")
	@Expose
	private String mod_pic; 		//图片
	@SerializedName("mod_pic_selected")
	@Expose
	private String mod_pic_selected; 		//选中图片
	/**
	 * Uses the camelCase key standardModel, unlike the snake_case keys of the other fields, so the
	 * JSON must use that exact spelling.
	 */
	@SerializedName("standardModel")
	@Expose
	private String standardModel;

	public String getMod_pic_selected() {
		return mod_pic_selected;
	}

	public void setMod_pic_selected(String mod_pic_selected) {
		this.mod_pic_selected = mod_pic_selected;
	}

	public int getMod_id() {
		return mod_id;
	}

	public void setMod_id(int mod_id) {
		this.mod_id = mod_id;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getEnter_id() {
		return enter_id;
	}

	public void setEnter_id(String enter_id) {
		this.enter_id = enter_id;
	}

	public String getMod_name() {
		return mod_name;
	}

	public void setMod_name(String mod_name) {
		this.mod_name = mod_name;
	}

	public int getMod_type() {
		return mod_type;
	}

	public void setMod_type(int mod_type) {
		this.mod_type = mod_type;
	}

	public String getMod_content() {
		return mod_content;
	}

	public void setMod_content(String mod_content) {
		this.mod_content = mod_content;
	}

	public String getMod_link() {
		return mod_link;
	}

	public void setMod_link(String mod_link) {
		this.mod_link = mod_link;
	}

	public int getMod_order() {
		return mod_order;
	}

	public void setMod_order(int mod_order) {
		this.mod_order = mod_order;
	}

	public String getMod_pic() {
		return mod_pic;
	}

	public void setMod_pic(String mod_pic) {
		this.mod_pic = mod_pic;
	}
	
	public String getStandardModel() {
		return standardModel;
	}
	
	public void setStandardModel(String standardModel) {
		this.standardModel = standardModel;
	}

	@Override
	public int hashCode() {
		// Folds all eleven fields in alphabetical order with multiply-by-31 steps, where a null
		// string adds 0. Because every field is mutable and feeds the hash, calling a setter on an
		// instance already held in a HashSet or used as a HashMap key leaves it unfindable there.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((app_id == null) ? 0 : app_id.hashCode());
		result = prime * result + ((enter_id == null) ? 0 : enter_id.hashCode());
		result = prime * result + ((mod_content == null) ? 0 : mod_content.hashCode());
		// Int fields are added as they are, so a mod_id of 0 contributes the same as a null string
		// at that step.
		result = prime * result + mod_id;
		result = prime * result + ((mod_link == null) ? 0 : mod_link.hashCode());
		result = prime * result + ((mod_name == null) ? 0 : mod_name.hashCode());
		result = prime * result + mod_order;
		result = prime * result + ((mod_pic == null) ? 0 : mod_pic.hashCode());
		result = prime * result + ((mod_pic_selected == null) ? 0 : mod_pic_selected.hashCode());
		result = prime * result + mod_type;
		result = prime * result + ((standardModel == null) ? 0 : standardModel.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so subclasses never compare equal; below, strings are
		// compared null-safely and ints by value, and the method returns false at the first
		// difference.
		if (getClass() != obj.getClass())
			return false;
		ModelParams other = (ModelParams) obj;
		if (app_id == null) {
			if (other.app_id != null)
				return false;
		} else if (!app_id.equals(other.app_id))
			return false;
		if (enter_id == null) {
			if (other.enter_id != null)
				return false;
		} else if (!enter_id.equals(other.enter_id))
			return false;
		if (mod_content == null) {
			if (other.mod_content != null)
				return false;
		} else if (!mod_content.equals(other.mod_content))
			return false;
		if (mod_id != other.mod_id)
			return false;
		if (mod_link == null) {
			if (other.mod_link != null)
				return false;
		} else if (!mod_link.equals(other.mod_link))
			return false;
		if (mod_name == null) {
			if (other.mod_name != null)
				return false;
		} else if (!mod_name.equals(other.mod_name))
			return false;
		if (mod_order != other.mod_order)
			return false;
		if (mod_pic == null) {
			if (other.mod_pic != null)
				return false;
		} else if (!mod_pic.equals(other.mod_pic))
			return false;
		if (mod_pic_selected == null) {
			if (other.mod_pic_selected != null)
				return false;
		} else if (!mod_pic_selected.equals(other.mod_pic_selected))
			return false;
		if (mod_type != other.mod_type)
			return false;
		if (standardModel == null) {
			if (other.standardModel != null)
				return false;
		} else if (!standardModel.equals(other.standardModel))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Prints standardModel first and then the other fields in declaration order; a null string
		// prints as null.
		return "ModelParams [standardModel=" + standardModel + ", mod_id=" + mod_id + ", app_id=" + app_id + ", enter_id=" + enter_id + ", mod_name=" + mod_name
				+ ", mod_type=" + mod_type + ", mod_content=" + mod_content + ", mod_link=" + mod_link + ", mod_order=" + mod_order
				+ ", mod_pic=" + mod_pic + ", mod_pic_selected=" + mod_pic_selected + "]";
	}

}
