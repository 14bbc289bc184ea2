package com.zalsatec.ykds.sys.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The shop of the area or the business app, as the server sends it. The BAPP keys name the stored
 * settings that hold its values.
 */
public class Shop implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String BAPP = "bapp";
	public static final String BAPP_URL = "bapp_url";
	public static final String BAPP_LOGO = "bapp_logo";
	public static final String BAPP_NAME = "bapp_name";
	public static final String BAPP_HELP = "bapp_help";
	public static final String BAPP_SHOP = "bapp_shop";

	@Expose
	private String appId;
	@Expose
	private String appName;
	@Expose
	private String shopLogo;
	@Expose
	private String shopUrl;

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public String getShopUrl() {
		return shopUrl;
	}
}
