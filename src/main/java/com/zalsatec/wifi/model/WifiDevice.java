package com.zalsatec.wifi.model;

import com.google.gson.annotations.Expose;

/**
 * A TV or box found on the LAN: its address, the name shown, the raw description it was told
 * apart by (alias) and whether it is a TV or a box (type).
 */
public class WifiDevice {
	@Expose
	private String ip;
	@Expose
	private String name;
	@Expose
	private String alias;
	@Expose
	private String type;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
