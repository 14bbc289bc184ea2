/*
 * LitePal-backed record of a device: its identifiers, type, road, status, mac, ctrl_code and
 * online flag, with persistence supplied by DataSupport. Every string field starts non-null, so
 * the getters return a value until a setter stores null. Two records count as equal when their
 * device_id strings match.
 */
package com.zalsatec.ykds.ctrl.model;

import org.litepal.crud.DataSupport;

public class SpDevice extends DataSupport {

	private int id;
	private String device_id="";
	
	private String tag = "";
	private String cmd_no="";
	private String device_type="";   
	private String road="";  
	/**
	 * Starts as "0", so a new record reports isOpen() false until a status of exactly "01" is
	 * stored.
	 */
	private String status = "0";
	private String mac = "";
	
	private String ctrl_code = "";
	/**
	 * Defaults to "1" for a new record.
	 */
	private String is_online = "1";
	
	
	
	public String getIs_online() {
		return is_online;
	}

	public void setIs_online(String is_online) {
		this.is_online = is_online;
	}

	/**
	 * Compares only device_id and ignores every other field, including id, so a record loaded from
	 * the database and a freshly built one with the same device_id compare equal.
	 */
	@Override
    public boolean equals(Object o) {
		SpDevice device = (SpDevice)o;
    	String models = this.getDevice_id();
    	String modelsTarget = device.getDevice_id();
        return models.equals(modelsTarget);
    }

	public String getCtrl_code() {
		return ctrl_code;
	}

	public void setCtrl_code(String ctrl_code) {
		this.ctrl_code = ctrl_code;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCmd_no() {
		return cmd_no;
	}

	public void setCmd_no(String cmd_no) {
		this.cmd_no = cmd_no;
	}

	public String getRoad() {
		return road;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public String getDevice_type() {
		return device_type;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}

	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Exact string match, so "1" or "001" give false and only "01" gives true.
	 */
	public boolean isOpen() {
		return status.equals("01");
	}

	@Override
	public String toString() {
		return "SpDevice{id=" + id + ", tag='" + tag + "', cmd_no='" + cmd_no
				+ "', device_type='" + device_type + "', road='" + road
				+ "', status='" + status + "', device_id='" + device_id
				+ "', mac='" + mac + "', ctrl_code='" + ctrl_code + "', is_online='" + is_online + "'}";
	}


	
}
