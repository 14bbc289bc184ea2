package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The "more" block of a show: episode, program and column texts and the hosts.
 */
public class More {
	@Expose
	@SerializedName("m_details")
	private String mdetails;
	@Expose
	@SerializedName("ep_details")
	private String epdetails;
	@Expose
	@SerializedName("lm_details")
	private String programaMdetails;
	@Expose
	@SerializedName("host_list")
	private List<HostList> hostList;

	public String getMdetails() {
		return mdetails;
	}

	public String getEpdetails() {
		return epdetails;
	}

	public String getProgramaMdetails() {
		return programaMdetails;
	}

	public List<HostList> getHostList() {
		return hostList;
	}
}
