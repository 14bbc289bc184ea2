/*
 * LitePal-stored record of one upload: remote and device identifiers, type codes, bid, model
 * strings, two picture paths with matching is_new flags, the phone model and a key. Every string
 * field starts empty and remote_control_id and rc_type start at 0, so the getters return a
 * non-null string until a setter stores null. There is no declared constructor, so instances get
 * their values only through the setters.
 */
package com.zalsatec.ykds.ctrl.model;

import org.litepal.crud.DataSupport;

public class UpLoadModel extends DataSupport {
	private int id;
	/**
	 * A long, unlike the int ids rid and bid here, and 0 until set.
	 */
	private long remote_control_id = 0;
	private String device_id="";
	/**
	 * device_type, bid and rid have no initializer and so start at 0.
	 */
	private int device_type;
	private int bid;
	private String model="";
	private String path1="";
	private String path2="";
	private String phone_model="";
	private int rc_type=0;
	private String rc_id="";
	private int rid;
	private String key = "";
	
	private String is_new_pic1 = "";
	private String is_new_pic2 = "";
	
	/**
	 * be_rc_model and rc_model are separate values, and neither appears in toString.
	 */
	private String be_rc_model = "";
	private String rc_model = "";
	
	
	
	public String getRc_model() {
		return rc_model;
	}

	public void setRc_model(String rc_model) {
		this.rc_model = rc_model;
	}

	public String getBe_rc_model() {
		return be_rc_model;
	}

	public void setBe_rc_model(String be_rc_model) {
		this.be_rc_model = be_rc_model;
	}

	public String getIs_new_pic1() {
		return is_new_pic1;
	}

	public void setIs_new_pic1(String is_new_pic1) {
		this.is_new_pic1 = is_new_pic1;
	}

	public String getIs_new_pic2() {
		return is_new_pic2;
	}

	public void setIs_new_pic2(String is_new_pic2) {
		this.is_new_pic2 = is_new_pic2;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public long getRemote_control_id() {
		return remote_control_id;
	}
	public void setRemote_control_id(long remote_control_id) {
		this.remote_control_id = remote_control_id;
	}
	public String getDevice_id() {
		return device_id;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	
	public int getDevice_type() {
		return device_type;
	}
	public void setDevice_type(int device_type) {
		this.device_type = device_type;
	}
	public int getBid() {
		return bid;
	}
	public void setBid(int bid) {
		this.bid = bid;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getPath1() {
		return path1;
	}
	public void setPath1(String path1) {
		this.path1 = path1;
	}
	public String getPath2() {
		return path2;
	}
	public void setPath2(String path2) {
		this.path2 = path2;
	}
	public String getPhone_model() {
		return phone_model;
	}
	public void setPhone_model(String phone_model) {
		this.phone_model = phone_model;
	}
	public int getRc_type() {
		return rc_type;
	}
	public void setRc_type(int rc_type) {
		this.rc_type = rc_type;
	}
	public String getRc_id() {
		return rc_id;
	}
	public void setRc_id(String rc_id) {
		this.rc_id = rc_id;
	}
	public int getRid() {
		return rid;
	}
	public void setRid(int rid) {
		this.rid = rid;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	/**
	 * Prints every other field, remote_control_id among them; numbers print unquoted and strings
	 * in single quotes, so an empty path shows as path1=''.
	 */
	@Override
	public String toString() {
		return "UpLoadModel{id=" + id + ", device_id='" + device_id
				+ "', device_type=" + device_type + ", bid=" + bid + ", model='"
				+ model + "', path1='" + path1 + "', path2='" + path2
				+ "', phone_model='" + phone_model + "', rc_type=" + rc_type
				+ ", rc_id='" + rc_id + "', rid=" + rid + ", key='" + key + "', remote_control_id="+ remote_control_id +", is_new_pic1='"
				+ is_new_pic1 +"', is_new_pic2='" + is_new_pic2 + "'}";
	}
	
	
}
