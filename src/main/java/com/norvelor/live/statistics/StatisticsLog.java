package com.norvelor.live.statistics;

import com.zalsatec.ykds.statistics.model.ActionLog;

import java.util.List;

/**
 * One upload of the usage statistics: who and on what device (imei, app, business app, user,
 * city, brand, model), and the logged actions.
 */
public class StatisticsLog {
	private String imei;
	private String app;
	private String bApp;
	private String uid;
	private String city;
	private String brand;
	private String model;
	private List<ActionLog> listActionLog;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public String getbApp() {
		return bApp;
	}

	public void setbApp(String bApp) {
		this.bApp = bApp;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public List<ActionLog> getListActionLog() {
		return listActionLog;
	}

	public void setListActionLog(List<ActionLog> listActionLog) {
		this.listActionLog = listActionLog;
	}
}
