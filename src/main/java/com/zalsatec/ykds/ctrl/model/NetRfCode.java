/*
 * Stores, through LitePal's DataSupport, one device's protocol, type, brand, mac and connect
 * values plus ui, select and x. setUi derives ui from type, brand and protocol, and getBrandName
 * turns type and connect into a display label.
 */
package com.zalsatec.ykds.ctrl.model;

import android.text.TextUtils;

import org.litepal.crud.DataSupport;

/**
 * 网关射频设备对象
 *
 */
public class NetRfCode extends DataSupport{
	private int id ;

	private String protocol;

	private String type;

	private int brand;

	private String mac;

	private int ui = 0 ;

	private int connect;

	private int select = 1;

	private String x = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}


	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	public int getConnect() {
		return connect;
	}

	public void setConnect(int connect) {
		this.connect = connect;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getBrand() {
		return brand;
	}

	public void setBrand(int brand) {
		this.brand = brand;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getUi() {
		return ui;
	}

	/**
	 * Must run after type, brand and protocol are set. Type "21" with brand 1618 and protocol "1"
	 * gives 16, type "23" with brand 1618 and protocol "2" gives 12, and any other mix leaves ui
	 * as it was (0 by default).
	 */
	public void setUi() {

		if("21".equals(type) && brand == 1618 && protocol.equals("1")){
			this.ui = 16;
		} else if("23".equals(type) && brand == 1618 && protocol.equals("2")){
			this.ui = 12;
		}
	}

	public String getBrandName(){
		// An empty or null protocol yields an empty label before type is checked; for type "21",
		// connect 1, 3 and 4 each pick their own label and any other value falls back to YKK.
		if(TextUtils.isEmpty(this.protocol)){
			return "";
		}

		if("21".equals(type)){
			if(connect == 1){
				return "一路通断器";
			}else if(connect == 3){
				return "三路通断器";
			}else if(connect == 4){
				return "超级遥控开关";
			}else{
				return "YKK";
			}
		}else if("23".equals(type)){
			return "电动窗帘";
		}

		return "";
	}

	@Override
	public String toString() {
		return "NetRfCode{" +
				"id=" + id +
				", protocol='" + protocol + '\'' +
				", type='" + type + '\'' +
				", brand=" + brand +
				", mac='" + mac + '\'' +
				", ui=" + ui +
				", connect=" + connect +
				", select=" + select +
				", x='" + x + '\'' +
				'}';
	}
}
