/*
 * Carries three address strings, openapi, site and push, filled through setters or a constructor;
 * the two-argument constructor leaves push null and the no-argument one leaves all three null.
 */
package com.zalsatec.ykds.ctrl.model;

public class GizHost {

	private String openapi;

	private String site;

	private String push;

	public GizHost() {
		super();
	}

	public GizHost(String openapi, String site) {
		super();
		this.openapi = openapi;
		this.site = site;
	}

	public GizHost(String openapi, String site, String push) {
		super();
		this.openapi = openapi;
		this.site = site;
		this.push = push;
	}

	public String getOpenapi() {
		return openapi;
	}

	public void setOpenapi(String openapi) {
		this.openapi = openapi;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getPush() {
		return push;
	}

	public void setPush(String push) {
		this.push = push;
	}

}
