package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.zalsatec.ykds.sys.model.Shop;

/**
 * The start-up data of the server: its time, the app's status and key, the driver config and
 * about text, the start column, the upload (ftp) account and the area's shop.
 */
public class SystemInit {
	@Expose
	private String serviceTime;
	@Expose
	private String status;
	@Expose
	private String key;
	@Expose
	private String lanmuId;
	@Expose
	private String configUrl;
	@Expose
	private String appAbout;
	@Expose
	private User ftpUser;
	@Expose
	private Shop shop;

	public String getServiceTime() {
		return serviceTime;
	}

	public String getStatus() {
		return status;
	}

	public String getKey() {
		return key;
	}

	public String getLanmuId() {
		return lanmuId;
	}

	public String getConfigUrl() {
		return configUrl;
	}

	public String getAppAbout() {
		return appAbout;
	}

	public User getFtpUser() {
		return ftpUser;
	}

	public Shop getShop() {
		return shop;
	}

	/** The account that uploads go to. */
	public static class User {
		@Expose
		private String ip;
		@Expose
		private String port;
		@Expose
		private String user;
		@Expose
		private String pwd;

		public String getIp() {
			return ip;
		}

		public String getPort() {
			return port;
		}

		public String getUser() {
			return user;
		}

		public String getPwd() {
			return pwd;
		}
	}
}
