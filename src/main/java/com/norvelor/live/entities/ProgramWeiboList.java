/*
 * Holds one page of posts parsed by Gson. It pairs the list under weibo_list with a total and
 * three paging strings, all taken as they arrive.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgramWeiboList {
	@Expose
	@SerializedName("weibo_list")
	private List<ProgramWeibo> programWeibos;
	
	/**
	 * Read from JSON, not computed, so it can differ from programWeibos.size(). It is null when
	 * the key is missing.
	 */
	@Expose
	@SerializedName("total")
	private Integer total;
	
	/**
	 * pageInfo, pageTime and lastId are kept as unparsed strings, and nothing in this class
	 * interprets them.
	 */
	@Expose
	@SerializedName("pageinfo")
	private String pageInfo;
	
	@Expose
	@SerializedName("pagetime")
	private String pageTime;
	
	@Expose
	@SerializedName("lastid")
	private String lastId;

	public List<ProgramWeibo> getProgramWeibos() {
		return programWeibos;
	}

	public void setProgramWeibos(List<ProgramWeibo> programWeibos) {
		this.programWeibos = programWeibos;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public String getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(String pageInfo) {
		this.pageInfo = pageInfo;
	}

	public String getPageTime() {
		return pageTime;
	}

	public void setPageTime(String pageTime) {
		this.pageTime = pageTime;
	}	

	public String getLastId() {
		return lastId;
	}

	public void setLastId(String lastId) {
		this.lastId = lastId;
	}

	/**
	 * Prints every post through ProgramWeibo.toString, including nested reposts, so the output
	 * grows with the list length.
	 */
	@Override
	public String toString() {
		return "ProgramWeiboList [programWeibos=" + programWeibos + ", total="
				+ total + ", pageInfo=" + pageInfo + ", pageTime=" + pageTime
				+ ", lastId=" + lastId + "]";
	}	
	
}
