/*
 * LitePal DataSupport record holding air conditioner power data for one device, identified by its
 * mac: consumed energy as a double and power as an int, plus an int id.
 */
package com.zalsatec.ykds.ctrl.model;

import org.litepal.crud.DataSupport;

/***
 * 空调用电量
 */
public class AirPower  extends DataSupport{
	private int id;
	/**
	 * 当前设备地址码
	 */
	private String mac;
	
	private double powerCon;//电量
	
	private int power;//功率
	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getPowerCon() {
		return powerCon;
	}

	public void setPowerCon(double powerCon) {
		this.powerCon = powerCon;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}
