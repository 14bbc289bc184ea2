/*
 * Plain holder for one result: four device strings set and read as given, plus a zip flag that
 * arrives as a string but is stored as an int code.
 */
package com.zalsatec.ykds.sys.model;

public class YkStudyResult {
	private String deviceData;

	private String deviceMac;

	private String deviceSn;

	private String devicePin;

	private int zip;

	public int getZip() {
		return zip;
	}

	/**
	 * Only the exact string "01" maps to 1, and any other value, such as "02" or "", maps to 2.
	 * Because equals is called on the argument, a null zip throws NullPointerException.
	 */
	public void setZip(String zip) {
		if (zip.equals("01")) {
			this.zip = 1;
		} else {
			this.zip = 2;
		}
	}

	public String getDeviceData() {
		return deviceData;
	}

	public void setDeviceData(String deviceData) {
		this.deviceData = deviceData;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public String getDeviceSn() {
		return deviceSn;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	public String getDevicePin() {
		return devicePin;
	}

	public void setDevicePin(String devicePin) {
		this.devicePin = devicePin;
	}

	@Override
	public String toString() {
		// Only the four string fields are printed; zip is not included.
		return "YkStudyResult{" + "deviceData='" + deviceData + '\''
				+ ", deviceMac='" + deviceMac + '\'' + ", deviceSn='" + deviceSn
				+ '\'' + ", devicePin='" + devicePin + '\'' + '}';
	}
}
